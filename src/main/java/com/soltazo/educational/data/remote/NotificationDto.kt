/*
 * Serializable notification where only id is required; absent text fields decode to empty strings
 * and optional fields to null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class NotificationDto(
    val id: String,
    val title: String = "",
    val message: String = "",
    val hall: String? = null,
    val batchId: String? = null,
    val importance: String? = null,
    val createdAt: String = "",
    val author: String? = null,
)
