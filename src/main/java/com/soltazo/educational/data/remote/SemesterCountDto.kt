/*
 * Lecture and file counts for one semester, each zero when absent from the JSON.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SemesterCountDto(
    val lectures: Int = 0,
    val files: Int = 0
)
