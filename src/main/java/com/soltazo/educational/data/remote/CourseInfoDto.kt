/*
 * Carries a course's display name, icon, color and description as strings.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CourseInfoDto(
    val name: String = "",
    val icon: String = "",
    val color: String = "",
    val description: String = ""
)
