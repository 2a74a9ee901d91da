/*
 * Serializable push registration payload holding a token, audience and language, plus an optional
 * previous token that defaults to null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PushRegisterDto(
    val token: String,
    val audience: String,
    val lang: String,
    val previousToken: String? = null
)
