package app.course

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.PrefsSnapshot
import app.prefs.PrefsStore
import app.push.CachedRepository
import app.push.CatalogState
import app.push.ContentRepository
import app.push.DownloadManager
import com.soltazo.educational.data.remote.CourseGroupDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The course screen (route course/{name}): the course's lecture groups, loaded through the cache,
 * the selected semester, the "all semesters" flag and the download state of the course's files.
 */
@Suppress("UNCHECKED_CAST")
class CourseViewModel(
    savedStateHandle: SavedStateHandle,
    private val content: CachedRepository,
    @JvmField val downloadRepository: DownloadManager,
    prefs: PrefsStore,
    catalog: ContentRepository,
) : ViewModel() {
    @JvmField
    val courseName: String = savedStateHandle["name"] ?: ""

    /** false shows the selected semester's lectures, true every lecture (FlagSetterAction). */
    @JvmField
    val showAllFlag = MutableStateFlow(false)

    private val loadState = MutableStateFlow(LoadState(null, true, false, false))

    /** The selected semester (SummaryStateLoader mode 0). */
    private val semester: Flow<String?> = combine(
        prefs.prefs, catalog.state,
        SummaryStateLoader(3, null, 0) as suspend (PrefsSnapshot, CatalogState) -> String?,
    )

    /** The downloaded ids and the ids being downloaded (SetMapCombiner mode 0). */
    private val downloads: Flow<Pair<Set<String>, Set<String>>> = combine(
        downloadRepository.downloads.map { list -> list.map { it.id }.toSet() },
        downloadRepository.progressFlow,
        SetMapCombiner(3, null, 0) as suspend (Set<String>, Map<String, Int>) -> Pair<Set<String>, Set<String>>,
    )

    val uiState: StateFlow<CourseUiState> = combine(
        loadState, showAllFlag, semester, downloads,
        CourseStateBuilder(this, null, 0) as suspend (LoadState, Boolean, String?, Pair<Set<String>, Set<String>>) -> CourseUiState,
    ).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        CourseUiState(courseName, true, false, false, null, null, false, emptySet(), emptySet()),
    )

    init {
        refresh()
    }

    /** Loads the course (again); offline, the cached copy is shown with its notice. */
    fun refresh() {
        val previous = loadState.value
        loadState.value = LoadState(previous.course, true, false, previous.fromCache)
        viewModelScope.launch {
            loadState.value = try {
                val result = content.cachedFetch("course:$courseName", CourseGroupDto.serializer()) {
                    it.fetchCourse(courseName)
                }
                LoadState(result.data, false, false, result.fromCache)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LoadState(previous.course, false, true, previous.fromCache)
            }
        }
    }
}
