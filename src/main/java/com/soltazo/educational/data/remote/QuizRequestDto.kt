/*
 * Serializable quiz request for a course and title, where count defaults to 5 and both user fields
 * default to null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class QuizRequestDto(
    val course: String,
    val title: String,
    val count: Int = 5,
    val userName: String? = null,
    val userBatch: String? = null
)
