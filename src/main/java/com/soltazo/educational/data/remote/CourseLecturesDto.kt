/*
 * Wraps one course's lecture listing with a success flag.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

/**
 * course stays null when the response omits it.
 */
@Serializable
data class CourseLecturesDto(
    val success: Boolean = false,
    val course: CourseGroupDto? = null
)
