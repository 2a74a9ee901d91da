/*
 * Serializable registration payload with five required strings; kind defaults to "visitor", batch
 * and idToken to null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class VisitorRegisterDto(
    val name: String,
    val title: String,
    val countryCode: String,
    val phone: String,
    val requestId: String,
    val kind: String = "visitor",
    val batch: Int? = null,
    val idToken: String? = null,
)
