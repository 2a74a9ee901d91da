/*
 * Describes one file entry that kotlinx.serialization decodes.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

/**
 * Only id has no default, so a payload without it fails to decode.
 */
@Serializable
data class FileFormatDto(
    val id: String,
    val semester: String = "",
    val ext: String = "",
    val label: String = "",
    val url: String = "",
    val viewUrl: String = "",
    val fileName: String = "",
    val size: Long = 0,
    val originalName: String = "",
)
