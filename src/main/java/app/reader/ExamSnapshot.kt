package app.reader

import com.soltazo.educational.data.remote.ExamScheduleDto

/**
 * The home exam card's data: the schedule of [semesterId] (null when the batch has none for it)
 * and the server clock's offset from the device clock.
 */
data class ExamSnapshot(
    val semesterId: String,
    val schedule: ExamScheduleDto?,
    val clockOffsetMs: Long,
)
