package app.navgraph

import com.soltazo.educational.data.remote.ExamScheduleDto

/** The home exam card's input (HomeScreenContent case 3): the schedule and the time it is drawn for. */
data class ExamInfo(val exam: ExamScheduleDto?, val time: Long)
