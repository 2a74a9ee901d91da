/*
 * Serializable wrapper around one required idToken string; decoding fails without it.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class GoogleSignInDto(
    val idToken: String,
)
