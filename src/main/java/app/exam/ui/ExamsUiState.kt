/*
 * Holds the exam screen's immutable state: batch and visitor flags, the loading, error and cache
 * status, the schedules with one selected, the current time and the reminder switch.
 */
package app.exam.ui

import com.soltazo.educational.data.remote.ExamScheduleDto

data class ExamsUiState(
    val batch:        Int?,
    val isVisitor:    Boolean,
    val loading:      Boolean,
    val error:        Boolean,
    val notDeployed:  Boolean,
    val fromCache:    Boolean,
    val schedules:    List<ExamScheduleDto>,
    val selected:     ExamScheduleDto?,
    val now:          Long,
    val reminders:    Boolean,
)
