/*
 * Serializable payload holding one required status string with no default, so decoding needs it
 * present.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class TourDto(
    val status: String,
)
