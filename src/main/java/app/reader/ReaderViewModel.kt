/*
 * Combines preferences, catalog state, notifications, the exam snapshot and a clock tick into one
 * home UI state. The state is shared while collected and kept for five seconds after the last
 * collector leaves. init launches pollCatalog and load, reloads the catalog when the network comes
 * back, and reloads the exam when the selected semester or batch changes.
 */
package app.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.NetworkMonitor
import app.prefs.PrefsSnapshot
import app.prefs.PrefsStore
import app.push.CacheConfig
import app.push.CachedRepository
import app.push.CatalogState
import app.push.ContentRepository
import app.content.VersionKeys
import com.soltazo.educational.data.remote.NotificationDto
import com.soltazo.educational.data.remote.NotificationsDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class ReaderViewModel(
    internal val prefs: PrefsStore,
    val catalog: ContentRepository,
    internal val content: CachedRepository,
    internal val netMonitor: NetworkMonitor,
) : ViewModel() {
    private val notifications = MutableStateFlow<List<NotificationDto>>(emptyList())
    internal val _examState = MutableStateFlow<ExamSnapshot?>(null)
    /**
     * combine waits until every source, this one included, has emitted before it produces a state.
     */
    private val nowTicks = flow {
        tickClock()
    }

    /**
     * Until the first combination arrives, uiState holds the loading placeholder below.
     */
    val uiState: StateFlow<HomeUiState> = combine(
        prefs.prefs, catalog.stateFlow, notifications, _examState, nowTicks,
    ) { p, cat, notifs, sel, nowMs ->
        val semester = cat.timetableFor(p, nowMs)
        // Courses are matched with VersionKeys.keysMatch rather than equality; if nothing matches,
        // the list is empty.
        val courses = cat.semesters.firstOrNull { VersionKeys.keysMatch(it.key, semester.selectedSemester) }?.courses.orEmpty()
        HomeUiState(p, cat, semester, courses, notifs, sel)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000),
        HomeUiState(
            PrefsSnapshot(), CatalogState(loading = true), CacheConfig(null, null, false, emptyList(), false),
            emptyList(), emptyList(), null,
        ),
    )

    init {
        viewModelScope.launch { pollCatalog() }
        loadNotifications()
        refreshCatalog()
        viewModelScope.launch {
            // Every true value from connected asks the catalog to load again.
            netMonitor.connected.collect { online -> if (online) catalog.ensureLoaded() }
        }
        viewModelScope.launch { load() }
        // The exam card is loaded again whenever the semester or the batch it is for changes.
        viewModelScope.launch {
            // This uses time 0L, unlike uiState. distinctUntilChanged stops catalog changes that
            // leave the semester and batch alike from reloading the exam.
            combine(prefs.prefs, catalog.stateFlow) { p, cat -> cat.timetableFor(p, 0L).selectedSemester to p.batchNumber }
                .distinctUntilChanged()
                .collect { loadExam() }
        }
    }

    /** Reloads the notices and the exam card (home refresh and retry). */
    fun refreshState() {
        loadNotifications()
        viewModelScope.launch { loadExam() }
    }

    /** The home refresh's coroutine: makes sure the catalog is loaded (refresh()). */
    class RefreshCurrentChapterCoroutine(private val vm: ReaderViewModel, completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Suspends until vm.refresh returns.
            vm.refresh()
        }
    }

    fun refreshCatalog() {
        viewModelScope.launch { catalog.ensureLoaded() }
    }

    fun loadNotifications() {
        viewModelScope.launch {
            // Only the current preferences are read, once, so a later course change does not
            // refetch the notices by itself.
            val p = prefs.prefs.first()
            val course = p.course()
            // runCatching swallows fetch failures, which leaves the previous notices in place.
            runCatching {
                // The key includes the course, or all when it is null, so each course's notices
                // are cached separately.
                content.fetch(
                    key = "notifications:${course ?: "all"}",
                    ser = NotificationsDto.serializer(),
                ) {
                    content.fetchNotifications(course)
                }
            }.onSuccess { notifications.value = it.data.notifications }
        }
    }
}
