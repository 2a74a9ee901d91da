/*
 * Exposes the courses screen state as a StateFlow, built by combining the preferences flow with
 * the catalog state through SummaryStateLoader. The first catalog load starts as soon as the view
 * model exists, and refresh launches another load through RefreshCoursesCoroutine on the same
 * scope.
 */
package app.courses.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.PrefsSnapshot
import app.push.CatalogState
import app.push.CacheConfig
import app.push.ContentRepository
import app.prefs.PrefsStore
import app.course.SummaryStateLoader
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CoursesViewModel(prefs: PrefsStore, @JvmField val catalog: ContentRepository) : ViewModel() {
    @JvmField
    val state: StateFlow<CoursesUiState>

    /**
     * The first catalog load starts as soon as the view model is built, on the viewModelScope.
     */
    init {
        val combiner = SummaryStateLoader(3, null, 1)
        @Suppress("UNCHECKED_CAST")
        val base = combine(prefs.prefs, catalog.state, combiner as suspend (PrefsSnapshot, CatalogState) -> CoursesUiState)
        val emptyCourses = emptyList<Nothing>()
        // Until the combined flow emits, readers see loading = true with no courses. Upstream
        // stays collected for 5000 ms after the last subscriber leaves, so a gap shorter than that
        // does not restart collection.
        this.state = base.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000L),
            CoursesUiState(
                true,
                false,
                false,
                false,
                CacheConfig(null, null, false, emptyCourses, false),
                emptyCourses,
            ),
        )
        // Carga inicial del catálogo
        viewModelScope.launch(block = LoadCoursesCoroutine(this))
    }

    /** Pull to refresh and retry: loads the catalog again. */
    fun refresh() {
        // Each call launches its own coroutine, and calls made while a load is still running are
        // not merged here.
        viewModelScope.launch(block = RefreshCoursesCoroutine(this))
    }
}
