/*
 * Acts as a suspend block that shows a snackbar on the held SnackbarHostState, using examId as the
 * message, and suspends until the snackbar is dismissed.
 */
package app.exam.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class ExamRefreshSuspend(
    private final val repository: SnackbarHostState,
    private final val examId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.showSnackbar(examId)
    }
}
