/*
 * Bare success-or-error reply, where an absent success decodes as false and an absent error as
 * null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SimpleResponseDto(
    val success: Boolean = false,
    val error: String? = null
)
