package app.quiz

import com.soltazo.educational.data.remote.QuizQuestionDto

/**
 * Immutable quiz screen snapshot; it starts loading, with no questions, answer or score.
 */
data class QuizUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val questions: List<QuizQuestionDto> = emptyList(),
    val index: Int = 0,
    val chosen: Int? = null,
    val score: Int = 0,
    val finished: Boolean = false,
)
