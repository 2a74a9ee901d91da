/*
 * Serializable batch entry where missing fields decode as empty strings, an empty list, or a null
 * number.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LegacyBatchDto(
    val id: String = "",
    val name: String = "",
    val number: Int? = null,
    val semesters: List<String> = emptyList()
)
