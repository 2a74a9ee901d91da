/*
 * Loads the exam schedules for the batch picked in the preferences and exposes them as a single
 * screen state that ticks every second. refreshExams is the only writer of the private uiState.
 * screenState combines uiState with the chosen schedule id, a clock and a preference triple. It
 * stays active while observed and for 5 seconds after the last observer leaves. At construction,
 * the class starts reminder observing and periodic refreshing. It also refreshes on every
 * connectivity emission and reschedules reminders when the schedules or the reminders setting
 * change.
 */
package app.exam.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.NetworkMonitor
import app.prefs.PrefsStore
import app.push.CachedRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import retrofit2.HttpException

class ExamViewModel(
    internal val appContext: Context,
    private val examRepository: CachedRepository,
    internal val preferences: PrefsStore,
    connectivity: NetworkMonitor,
) : ViewModel() {

    /**
     * Read both by screenState and by the reminder rescheduling in init, so each refresh outcome
     * reaches the screen and the reminders.
     */
    private val uiState = MutableStateFlow(ExamUiState())
    /**
     * When this is null or matches no loaded schedule, screenState selects the first schedule
     * instead.
     */
    val selectedScheduleId = MutableStateFlow<String?>(null)
    /** The refresh in flight; a new refresh cancels it, so an older answer can't overwrite a newer one. */
    private var refreshJob: Job? = null

    // Ticks once per second, aligned to the start of each second.
    private val clockFlow: Flow<Long> = flow {
        while (true) {
            val now = System.currentTimeMillis()
            emit(now)
            // Sleeps to the next whole second. For example, at a time ending in 250 ms it waits
            // 750 ms.
            delay(1_000L - now % 1_000L)
        }
    }

    /**
     * distinctUntilChanged stops changes to other preferences from recomputing screen state or
     * rescheduling the reminders.
     */
    internal val preferenceFlow: Flow<Triple<Int?, Boolean, Boolean>> = preferences.prefs
        .map { Triple(if (it.isVisitor) it.visitorBatchId ?: 43 else it.selectedBatchId, it.isVisitor, it.notificationsEnabled) }
        .distinctUntilChanged()

    val screenState: StateFlow<ExamsUiState> = combine(
        uiState,
        selectedScheduleId,
        clockFlow,
        preferenceFlow,
    ) { loaded, selectedId, now, preferences ->
        val selected = loaded.schedules.firstOrNull { it.id == selectedId }
            ?: loaded.schedules.firstOrNull()
        // now is device time plus the offset from the last successful fetch. For example, 10_000
        // plus an offset of 1_500 shows 11_500.
        ExamsUiState(
            batch = preferences.first,
            isVisitor = preferences.second,
            loading = loaded.loading,
            error = loaded.error,
            notDeployed = loaded.notDeployed,
            fromCache = loaded.fromCache,
            schedules = loaded.schedules,
            selected = selected,
            now = now + loaded.offset,
            reminders = preferences.third,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ExamsUiState(
            batch = null,
            isVisitor = false,
            loading = true,
            error = false,
            notDeployed = false,
            fromCache = false,
            schedules = emptyList(),
            selected = null,
            now = System.currentTimeMillis(),
            reminders = false,
        ),
    )

    init {
        viewModelScope.launch(block = ReminderObserverSuspend(this@ExamViewModel))
        viewModelScope.launch(block = PeriodicRefreshSuspend(this@ExamViewModel))
        // Each emission cancels any refresh in flight and starts a new one.
        viewModelScope.launch { connectivity.connectivityFlow.collect { refreshExams() } }
        viewModelScope.launch {
            // Reschedules the exam reminders whenever the loaded schedules or the reminders
            // preference change.
            combine(uiState, preferenceFlow) { loaded, preferences -> loaded.schedules to preferences.third }
                .collect(ExamReminderCollector(this@ExamViewModel, 2))
        }
    }

    /**
     * Reads the preferences once per call, so a batch change takes effect only on the next
     * refresh.
     */
    fun refreshExams() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            val pref = preferences.prefs.first()
            // Visitors without their own batch fall back to batch 43.
            val batchId = if (pref.isVisitor) pref.visitorBatchId ?: 43 else pref.selectedBatchId
            // With no batch there is nothing to fetch. The state becomes empty, not loading and
            // without error.
            if (batchId == null) {
                uiState.value = ExamUiState(loading = false)
                return@launch
            }
            // Earlier data is kept only for the same batch. After a batch switch, the list is
            // empty while loading, so exams from another batch are never shown. Any earlier error
            // flag is dropped here.
            val previous = uiState.value.takeIf { it.batch == batchId } ?: ExamUiState(batch = batchId)
            uiState.value = ExamUiState(
                batch = batchId,
                loading = true,
                notDeployed = previous.notDeployed,
                fromCache = previous.fromCache,
                schedules = previous.schedules,
                offset = previous.offset,
            )
            try {
                // Success replaces the whole state, which clears error and notDeployed.
                val response = examRepository.fetchExams(batchId)
                uiState.value = ExamUiState(
                    batch = batchId,
                    loading = false,
                    fromCache = response.fromCache,
                    schedules = response.value.schedules,
                    offset = response.value.clockOffsetMs,
                )
            } catch (e: CancellationException) {
                // Rethrown so that cancellation by a newer refresh ends this coroutine instead of
                // being recorded as an error.
                throw e
            } catch (e: Exception) {
                // Failures other than HTTP give a null code. Only HTTP 404 or 501 set notDeployed,
                // and the error state shows no schedules.
                val code = (e as? HttpException)?.code()
                uiState.value = ExamUiState(
                    batch = batchId,
                    loading = false,
                    error = true,
                    notDeployed = code == 404 || code == 501,
                )
            }
        }
    }

    /**
     * The write runs on the preferences' dispatcher. The new value then reaches the screen and the
     * reminders through preferenceFlow.
     */
    fun updateNotifications(value: Boolean) {
        viewModelScope.launch {
            withContext(preferences.dispatcher) {
                preferences.setNotifications(value)
            }
        }
    }

    /** A visitor's choice of the batch whose exams are shown; kept in the prefs. */
    fun selectBatch(id: Int) {
        // Once a visitor's batch is stored, preferenceFlow reports it as the current batch.
        viewModelScope.launch { ScheduleSelector(this@ExamViewModel, id).select() }
    }
}
