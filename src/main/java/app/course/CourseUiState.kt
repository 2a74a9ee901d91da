package app.course

import app.content.VersionKeys
import com.soltazo.educational.data.remote.CourseGroupDto
import com.soltazo.educational.data.remote.LectureGroupDto

/**
 * The course screen's state (built by CourseStateBuilder mode 0).
 *
 * @property semester the selected semester, or null when none is known
 * @property showAll true shows the lectures of every semester
 * @property downloaded ids of the downloaded files
 * @property activeDownloads ids of this course's files being downloaded
 */
data class CourseUiState(
    val courseName: String,
    val loading: Boolean,
    val error: Boolean,
    val fromCache: Boolean,
    val course: CourseGroupDto?,
    val semester: String?,
    val showAll: Boolean,
    val downloaded: Set<String>,
    val activeDownloads: Set<String>,
) {
    /** The files "download all" leaves out. */
    val alreadyDownloaded: Set<String> get() = downloaded

    /** The lecture groups shown: those of the selected semester, or all of them. */
    fun filteredGroups(): List<LectureGroupDto> {
        val lectures = course?.lectures ?: emptyList()
        if (showAll || semester == null) return lectures
        return lectures.filter { VersionKeys.keysMatch(it.semester, semester) }
    }
}
