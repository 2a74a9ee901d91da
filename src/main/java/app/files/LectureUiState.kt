/*
 * A snapshot of what the lecture screen draws, assembled by LectureViewModel from its load,
 * download, progress and connectivity flows.
 */
package app.files

import com.soltazo.educational.data.remote.LectureGroupDto

data class LectureUiState(
    val course: String,
    val loading: Boolean,
    val lecture: LectureGroupDto?,
    val downloads: Map<*, *>,
    val progress: Map<*, *>,
    val online: Boolean,
)
