package app.files

import androidx.compose.material3.SnackbarHostState

internal class KeyedRepositoryTask(private val repo: SnackbarHostState, private val key: String) {
    /**
     * Suspends until the snackbar showing key is dismissed or times out.
     */
    suspend fun run() { repo.showSnackbar(key) }
}
