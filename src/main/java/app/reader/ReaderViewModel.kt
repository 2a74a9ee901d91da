package app.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.NetworkMonitor
import app.prefs.PrefsStore
import app.push.CachedRepository
import app.push.ContentRepository
import com.soltazo.educational.data.remote.NotificationsDto
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ReaderViewModel(
    private val prefs: PrefsStore,
    val catalog: ContentRepository,
    private val content: CachedRepository,
    connectivity: NetworkMonitor,
) : ViewModel() {
    private val notifications = MutableStateFlow<List<Any?>>(emptyList())
    private val selected = MutableStateFlow<Any?>(null)
    /**
     * Emits the time once a second and never completes, so time-based timetable and upcoming exams
     * are recomputed every second while collected.
     */
    private val nowTicks = flow {
        while (true) {
            emit(System.currentTimeMillis())
            delay(1_000)
        }
    }

    /**
     * combine emits only after every source has emitted once; until then collectors see the
     * initial state below.
     */
    val uiState: StateFlow<HomeUiState> = combine(
        prefs.prefs, catalog.state, notifications, selected, nowTicks,
    ) { p, cat, notifs, sel, nowMs ->
        HomeUiState(p, cat, cat.timetableFor(p, nowMs), notifs, cat.upcomingExams(nowMs), sel)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000),
        HomeUiState(
            PrefsSnapshot(), SectionCache(true), OfflineDisplay(null, null, false, emptyList(), false),
            emptyList(), emptyList(), null,
        ),
    )

    init {
        viewModelScope.launch { }
        loadNotifications()
        refreshCatalog()
        viewModelScope.launch {
            // Every report of being online triggers another catalog load check.
            connectivity.online.collect { online -> if (online) catalog.ensureLoaded() }
        }
        viewModelScope.launch { }
    }

    fun refreshCatalog() {
        viewModelScope.launch { catalog.ensureLoaded() }
    }

    fun loadNotifications() {
        viewModelScope.launch {
            // Reads the current prefs once, so a later course change does not reload here.
            val p = prefs.prefs.first()
            val course = p.course()
            runCatching {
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
