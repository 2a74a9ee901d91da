/*
 * Serializable summaries payload whose absent fields default to false, null or an empty list.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SummariesDto(
    val success: Boolean = false,
    val version: String? = null,
    val courses: List<CourseSummaryDto> = emptyList(),
)
