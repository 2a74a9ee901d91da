/*
 * Serializable request body with a required prompt and optional course, semester, batch and user
 * context, all defaulting to null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class AiRequestDto(
    val prompt: String,
    val courseName: String? = null,
    val semesters: List<String>? = null,
    val userBatch: String? = null,
    val batchId: String? = null,
    val userId: String? = null,
    val userName: String? = null
)
