/*
 * Serializable sign-in reply where every field has a default, so missing keys decode to false or
 * null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class GoogleSignInResponseDto(
    val success: Boolean = false,
    val registered: Boolean = false,
    val visitor: VisitorDto? = null,
    val profile: GoogleProfileDto? = null,
    val error: String? = null
)
