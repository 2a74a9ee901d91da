/*
 * Refreshes the view model's exams every ten minutes in an endless loop, which stops only when its
 * coroutine is cancelled during the delay.
 */
package app.exam.ui

import kotlinx.coroutines.CoroutineScope

internal class PeriodicRefreshSuspend(
    private final val owner: ExamViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            kotlinx.coroutines.delay(600000L)
            owner.refreshExams()
        }
    }
}
