/*
 * Serializable app version record; each field falls back to zero or empty when missing from input.
 */
package com.soltazo.educational.core

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionDto(
    val versionCode: Int = 0,
    val versionName: String = "",
    val url: String = "",
    val notes: String = ""
)
