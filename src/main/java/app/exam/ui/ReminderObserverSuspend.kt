package app.exam.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class ReminderObserverSuspend(
    private final val owner: ExamViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every new batch from the preference flow triggers refreshExams through mode 0.
        owner.preferenceFlow.map { it.first }.distinctUntilChanged()
            .collect(ExamReminderCollector(owner, 0))
    }
}
