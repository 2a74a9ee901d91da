/*
 * Holds the catalog state and refreshes it by fetching bootstrap data and summaries at the same
 * time. Loads are serialized by a mutex. Callers observe loading, results, cache origin and an
 * error flag through the read-only stateFlow.
 */
package app.push

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class ContentRepository(
    private val content: CachedRepository,
) {

    val state = MutableStateFlow(CatalogState())
    val stateFlow: StateFlow<CatalogState> = state.asStateFlow()
    private val mutex = Mutex()


    /**
     * A reload is skipped only when the state is ready and did not come from cache. Cached or
     * unready state always triggers loadState.
     */
    suspend fun ensureLoaded() {
        val s = state.value
        if (s.isReady && !s.fromCache) return
        loadState()
    }

    suspend fun loadState() {
        // Concurrent callers wait here, and each one then runs its own full load.
        mutex.withLock {
            state.update { it.copy(loading = true, error = false) }
            try {
                // Bootstrap and summaries are fetched in parallel.
                coroutineScope {
                    val bootstrapDeferred = async { fetchBootstrap(content) }
                    val summariesDeferred = async { fetchSummaries(content) }
                    val bootstrapResult = bootstrapDeferred.await()
                    val summariesResult = summariesDeferred.await()
                    // The new state replaces the old one entirely. fromCache is true if either
                    // result came from cache.
                    state.value = CatalogState(
                        loading = false,
                        bootstrap = bootstrapResult.data,
                        summaries = summariesResult.data,
                        fromCache = bootstrapResult.fromCache || summariesResult.fromCache,
                    )
                }

            } catch (error: CancellationException) {
                // This catch must stay before the Exception catch because CancellationException is
                // itself an Exception. Rethrowing lets cancellation propagate.
                state.update { it.copy(loading = false) }
                throw error
            } catch (error: Exception) {
                // The previous bootstrap and summaries are kept, and only the error flag is
                // raised.
                state.update { it.copy(loading = false, error = true) }
            }
        }
    }

}
