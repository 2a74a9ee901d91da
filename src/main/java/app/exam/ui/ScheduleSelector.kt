/*
 * Stores a visitor's chosen batch id, writing it on the preferences' own dispatcher.
 */
package app.exam.ui

import kotlinx.coroutines.withContext

class ScheduleSelector(private val viewModel: ExamViewModel, private val scheduleId: Int) {
    suspend fun select() {
        withContext(viewModel.preferences.dispatcher) {
            viewModel.preferences.setVisitorBatch(scheduleId)
        }
    }
}
