/*
 * One load attempt: whether it is still running, and the lecture it found, if any.
 */
package app.files

import com.soltazo.educational.data.remote.LectureGroupDto

data class LectureLoad(
    val loading: Boolean = true,
    val lecture: LectureGroupDto? = null,
)
