package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

/**
 * Answer of the visitor calls: the visitor on success; on a rejected field, its name.
 */
@Serializable
data class VisitorResponseDto(
    val success: Boolean = false,
    val visitor: VisitorDto? = null,
    val field: String? = null,
    val error: String? = null,
)
