package app.files

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class KeyedRepositoryTask(private val repo: SnackbarHostState, private val key: String) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the snackbar showing key is dismissed or times out.
     */
    suspend fun run() { repo.showSnackbar(key) }

    /** The same, as a coroutine body: the Java click actions launch it with BuildersKt.launch. */
    override suspend fun invoke(scope: CoroutineScope) = run()
}
