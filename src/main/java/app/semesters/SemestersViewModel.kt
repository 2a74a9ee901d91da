/*
 * Merges stored preferences with the content repository's state into one SemestersUiState stream
 * for the semester screen. Each emission from either source rebuilds the whole state. Creating the
 * view model also starts a catalog load.
 */
package app.semesters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.PrefsStore
import app.push.CacheConfig
import app.push.ContentRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * prefs and catalog are public so this package's top-level coroutine helpers can reach them.
 */
class SemestersViewModel(
    val prefs: PrefsStore,
    val catalog: ContentRepository
) : ViewModel() {

    /**
     * The clock is read only when a source emits, so the context is not recomputed as time passes.
     * Before the first value, collectors see loading with an empty context and no rows. Upstream
     * stays active for 5 seconds after the last collector leaves.
     */
    val uiState: StateFlow<SemestersUiState> = combine(
        prefs.prefs,
        catalog.state
    ) { snapshot, catalogState ->
        SemestersUiState(
            // Waiting or failed only while nothing (not even a cached copy) is ready.
            loading = !catalogState.isReady && !catalogState.error,
            error = !catalogState.isReady && catalogState.error,
            context = catalogState.timetableFor(snapshot, System.currentTimeMillis()),
            rows = catalogState.semesters.map { SemesterRow(it.key, it.courses.size) }
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = SemestersUiState(true, false, CacheConfig(null, null, false, emptyList(), false), emptyList())
    )

    /**
     * Runs once per instance, whether or not anyone collects uiState.
     */
    init {
        viewModelScope.launch {
            catalog.ensureLoaded()
        }
    }
}
