/*
 * Serializable profile update payload: a required name, with optional batch number and title.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ProfileUpdateDto(
    val name: String,
    val batch: Int? = null,
    val title: String? = null,
)
