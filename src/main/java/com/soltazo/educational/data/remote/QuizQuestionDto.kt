/*
 * Serializable quiz question with its text, an options list, an integer answer, and an explanation
 * that defaults to an empty string.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class QuizQuestionDto(
    val question: String,
    val options: List<String>,
    val answer: Int,
    val explanation: String = ""
)
