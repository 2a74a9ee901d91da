/*
 * Serializable lecture group where only title must be present; semester, description and formats
 * default to empty.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LectureGroupDto(
    val title: String,
    val semester: String = "",
    val description: String = "",
    val formats: List<FileFormatDto> = emptyList()
)
