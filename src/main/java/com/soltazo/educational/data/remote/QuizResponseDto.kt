/*
 * Decoded quiz reply, where any field absent from the JSON takes its default, such as no questions
 * and a null error.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class QuizResponseDto(
    val success: Boolean = false,
    val title: String = "",
    val questions: List<QuizQuestionDto> = emptyList(),
    val error: String? = null
)
