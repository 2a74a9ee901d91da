package app.exam.ui

import M.f2_2
import kotlinx.coroutines.CoroutineScope

internal class ExamRefreshSuspend(
    private final val repository: f2_2,
    private final val examId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The coroutine scope is ignored; the work runs in the caller's coroutine.
        f2_2.b(repository, examId)
    }
}
