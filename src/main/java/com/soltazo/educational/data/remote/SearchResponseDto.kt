/*
 * Decoded search reply, where a missing results field decodes as an empty list.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SearchResponseDto(
    val success: Boolean = false,
    val results: List<SearchResultDto> = emptyList()
)
