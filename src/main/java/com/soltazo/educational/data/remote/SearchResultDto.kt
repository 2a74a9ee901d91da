/*
 * One search hit; JSON without course or title fails to decode, while the other fields default.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SearchResultDto(
    val course: String,
    val title: String,
    val semester: String = "",
    val exts: List<String> = emptyList()
)
