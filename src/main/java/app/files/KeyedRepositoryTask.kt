package app.files

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class KeyedRepositoryTask(private val snackbarHostState: SnackbarHostState, private val message: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the snackbar showing message is dismissed or times out.
     */
    suspend fun run() { snackbarHostState.showSnackbar(message) }

    /** The same, as a coroutine body: the Java click actions launch it with BuildersKt.launch. */
    override suspend fun invoke(scope: CoroutineScope) = run()
}
