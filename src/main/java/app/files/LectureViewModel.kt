/*
 * Finds one lecture by course name and title taken from saved state. It merges that load result
 * with the download list, the progress map and connectivity into a single StateFlow. fetchLecture
 * runs once from init and can be called again to retry. The combined flow keeps running for 5
 * seconds after its last collector leaves, and until the first value arrives it shows a loading,
 * online state with empty maps.
 */
package app.files

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soltazo.educational.data.remote.CourseGroupDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.content.NetworkMonitor
import repository.ActivityRepository
import app.push.CachedRepository
import app.push.DownloadManager

class LectureViewModel(
    savedStateHandle: SavedStateHandle,
    val content: CachedRepository,
    val downloadRepo: DownloadManager,
    val activity: ActivityRepository,
    connectivity: NetworkMonitor,
) : ViewModel() {
    /**
     * A missing saved-state key gives an empty name or title rather than an exception.
     */
    val name: String = savedStateHandle["name"] ?: ""
    val title: String = savedStateHandle["title"] ?: ""

    val loadState = MutableStateFlow(LectureLoad())

    val downloadEvents = downloadRepo.eventFlow

    val uiState: StateFlow<LectureUiState> = combine(
        loadState, downloadRepo.downloads, downloadRepo.progressFlow, connectivity.connected,
    ) { s, d, p, online ->
        LectureUiState(name, s.loading, s.lecture, d.associateBy { it.id }, p, online)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        LectureUiState(name, true, null, emptyMap<Any?, Any?>(), emptyMap<Any?, Any?>(), true),
    )

    init { fetchLecture() }

    fun fetchLecture() {
        // The state is reset before launching, so a retry shows loading again until the coroutine
        // finishes.
        loadState.value = LectureLoad(loading = true)

        viewModelScope.launch {
            // Any failure while loading leaves the lecture empty
            val lec = runCatching {
                val result = content.cachedFetch(
                    key = "course:$name",
                    serializer = CourseGroupDto.serializer(),
                    fetch = { content.fetchCourse(name) },
                )
                // This takes the first lecture whose title matches exactly. No match yields null,
                // just as a failure does.
                result.data.lectures.find { it.title == title }
            }.getOrNull()
            loadState.value = LectureLoad(loading = false, lecture = lec)
        }
    }
}
