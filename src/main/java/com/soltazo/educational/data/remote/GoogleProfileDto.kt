/*
 * Serializable name and email; each defaults to empty when its key is missing.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class GoogleProfileDto(
    val name: String = "",
    val email: String = "",
)
