package app.exam.ui

import Y5.P_2
import Y5.s_2
import kotlinx.coroutines.CoroutineScope

internal class ReminderObserverSuspend(
    private final val owner: ExamViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every value from the preference flow triggers refreshExams through mode 0.
        P_2.i(s_2(owner.preferenceFlow, 1))
            .collect(ExamReminderCollector(owner, 0))
    }
}
