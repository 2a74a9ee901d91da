package app.push

import com.soltazo.educational.data.remote.BootstrapDto
import com.soltazo.educational.data.remote.SummariesDto

/** The catalog the UI observes. */
data class CatalogState(
    val loading: Boolean = false,
    val bootstrap: BootstrapDto? = null,
    val summaries: SummariesDto? = null,
    /** True when the data came from the cache. */
    val fromCache: Boolean = false,
    /** True when loading the catalog failed. */
    val error: Boolean = false,
) {
    /**
     * This needs both parts and ignores the loading, error and fromCache flags, so cached data can
     * count as ready.
     */
    val isReady: Boolean get() = bootstrap != null && summaries != null
}
