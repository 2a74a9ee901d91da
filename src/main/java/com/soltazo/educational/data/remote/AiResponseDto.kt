/*
 * Serializable reply; missing keys decode as failure, with no answer or error.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiResponseDto(
    val success: Boolean = false,
    val answer: String? = null,
    val error: String? = null
)
