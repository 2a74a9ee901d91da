package app.navgraph

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.NetworkMonitor
import app.content.UpdateManager
import app.content.UpdateState
import app.prefs.PrefsSnapshot
import app.prefs.PrefsStore
import app.push.ContentRepository
import app.push.DownloadManager
import app.push.PushTokenManager
import app.push.VisitorRepository
import app.push.VisitorResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AppViewModel(
    val userPrefs: PrefsStore,
    val visitors: VisitorRepository,
    val push: PushTokenManager,
    val catalog: ContentRepository,
    val updater: UpdateManager,
    downloads: DownloadManager,
    connectivity: NetworkMonitor,
) : ViewModel() {

    val connected: StateFlow<Boolean> = connectivity.connected

    /**
     * Exposes the number of entries in the download progress collection, not a percentage.
     */
    val downloadProgress: StateFlow<Int> = downloads.progressFlow
        .map { it.size }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * Becomes true on the first online signal and is never reset, so update prompts stay visible
     * after later disconnects.
     */
    private val ready = MutableStateFlow(false)

    /** Set by dismissUpdate: the update prompt stays hidden for this view model. */
    val updateDismissed = MutableStateFlow(false)

    // update prompt state, held back until ready
    val updateState: StateFlow<UpdateState> =
        combine(updater.state, ready, updateDismissed) { state, isReady, dismissed -> if (isReady && !dismissed) state else UpdateState.Idle }
            .stateIn(viewModelScope, SharingStarted.Eagerly, UpdateState.Idle)

    /**
     * Only feeds the combine below as a trigger; setting null when it is already null emits
     * nothing.
     */
    private val request = MutableStateFlow<String?>(null)

    // set once the server no longer knows this visitor
    val sessionEnded = MutableStateFlow(false)

    private val _tourStep = MutableStateFlow<Int?>(null)
    val tourStep: MutableStateFlow<Int?> = _tourStep

    /** A route to open, from the intent's "route" extra (MainActivity); the nav host opens it and clears it. */
    val pendingRoute = MutableStateFlow<String?>(null)

    /** Notices not seen yet; going home resets it. */
    val noticeCount = MutableStateFlow(0)

    /**
     * Starts as loading until the first prefs snapshot arrives; tourStep is always null in this
     * state.
     */
    val uiState: StateFlow<AppUiState> =
        combine(userPrefs.prefs, request, sessionEnded, _tourStep) { prefs, _, ended, step ->
            AppUiState(loading = false, prefs = prefs, tourStep = step, sessionEnded = ended)
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            AppUiState(loading = true, prefs = PrefsSnapshot(), tourStep = null, sessionEnded = false),
        )

    init {
        viewModelScope.launch {
            connectivity.connected.collect { online ->
                if (online) ready.value = true
            }
        }
        viewModelScope.launch {
            // Each network emission runs a full refresh; collection is sequential, so a new
            // emission waits for the running refresh.
            connectivity.connectivityFlow.collect(RefreshLoop(this@AppViewModel, 0))
        }
        // each prefs change after the first one is passed on as a (previous, current) pair
        viewModelScope.launch {
            val collector = RefreshLoop(this@AppViewModel, 1)
            var previous: PrefsSnapshot? = null
            userPrefs.prefs.collect { current ->
                val last = previous
                previous = current
                // The first snapshot only seeds previous, so the token is re-registered from the
                // second prefs change onward.
                if (last != null) collector.emit(last to current)
            }
        }
    }

    // syncs the local state with the visitor known to the server
    suspend fun resolveStartup() {
        when (val result = visitors.fetchCurrentVisitor()) {
            is VisitorResult.Found -> {
                // A found visitor without a tour status leaves the local one unchanged.
                val tourStatus = result.visitor.tourStatus ?: return
                userPrefs.setTourCompletion(tourStatus)
            }

            VisitorResult.NotLoaded -> {
                visitors.clearLocal()
                userPrefs.clearSession()
                // The session-ended snackbar (showSessionEnded in RefreshSuspendLambda) resets this flag.
                sessionEnded.value = true
            }

            // An unreachable server leaves local state as it is.
            VisitorResult.Error -> Unit
        }
    }

    // ends the tour with its status ("completed" or "skipped"): kept in prefs and sent to the server
    fun finishTour(status: String) {
        request.value = null
        _tourStep.value = null
        viewModelScope.launch {
            userPrefs.setTourCompletion(status)
            // Reads the snapshot after setTourCompletion, so the tour is selected only when the current
            // prefs are enabled.
            if (userPrefs.prefs.first().pushEnabled) {
                visitors.selectTour(status)
            }
        }
    }
}
