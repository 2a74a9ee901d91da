/*
 * Loads one quiz for the course and title found in the saved state and drives the answering of it,
 * exposing every change as a single QuizUiState flow. Construction triggers loadQuiz, which resets
 * the state and then fills in either the questions or an error. choose, next and restart only copy
 * the current state, so before questions arrive they change nothing useful.
 */
package app.quiz

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.PrefsStore
import com.soltazo.educational.data.remote.K7Api
import com.soltazo.educational.data.remote.QuizRequestDto
import com.soltazo.educational.data.remote.QuizResponseDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class QuizViewModel(
    savedStateHandle: SavedStateHandle,
    private val api: K7Api,
    private val prefs: PrefsStore,
    private val json: Json,
) : ViewModel() {

    /**
     * Missing navigation arguments become empty strings and are still sent in the request.
     */
    private val course: String = savedStateHandle["course"] ?: ""

    private val title: String = savedStateHandle["title"] ?: ""

    private val _uiState = MutableStateFlow(QuizUiState(loading = true))
    val uiState: StateFlow<QuizUiState> = _uiState.asStateFlow()

    init {
        loadQuiz()
    }

    fun loadQuiz() {
        // Replaces the whole state before the request, dropping earlier questions, answer and
        // score so the screen shows loading at once.
        _uiState.value = QuizUiState(loading = true)
        viewModelScope.launch {
            val prefsNow = prefs.prefs.first()
            val deviceId = prefsNow.deviceId
            // The batch number wins; without it, a visitor sends a fixed label and anyone else
            // sends null.
            val userBatch = prefsNow.batchNumber?.let { "الدفعة $it" }
                ?: if (prefsNow.isVisitor) "زائر" else null
            val userName = deviceId.takeIf { !it.isBlank() }

            // Exceptions from the call are caught here, leaving response null so the error branch
            // runs.
            val result = runCatching {
                api.quiz(
                    QuizRequestDto(
                        course = course,
                        title = title,
                        userName = userName,
                        userBatch = userBatch,
                    )
                )
            }

            // A failed response may still carry a parsable body with an error message.
            val response = result.getOrNull()
            val body = response?.body()
                ?: response?.errorBody()?.string()?.let { raw ->
                    runCatching { json.decodeFromString(QuizResponseDto.serializer(), raw) }.getOrNull()
                }

            // Success needs a 2xx response, a body and at least one question; for example, a 200
            // with an empty question list still ends in the error state.
            _uiState.value = if (response != null && response.isSuccessful &&
                body != null && body.questions.isNotEmpty()
            ) {
                QuizUiState(
                    loading = false,
                    questions = body.questions,
                )
            } else {
                QuizUiState(
                    loading = false,
                    error = body?.error ?: "",
                )
            }
        }
    }

    /** Answers the current question with [option] (an index into its options), once per question. */
    fun choose(option: Int) {
        _uiState.update { state ->
            val question = state.questions.getOrNull(state.index)
            if (question == null || state.chosen != null || state.finished) return@update state
            // Example: with answer 2, choosing option 2 adds one to the score; any later choose on
            // this question returns the state unchanged because chosen is already set.
            state.copy(chosen = option, score = state.score + if (option == question.answer) 1 else 0)
        }
    }

    /** After an answer: the next question, or the score once the last one is answered. */
    fun next() {
        _uiState.update { state ->
            when {
                state.chosen == null -> state
                // With three questions, index 2 plus one is not below 3, so the else branch marks
                // the quiz finished instead.
                state.index + 1 < state.questions.size -> state.copy(index = state.index + 1, chosen = null)
                else -> state.copy(finished = true)
            }
        }
    }

    /** The same questions again from the first, with the score back at zero. */
    fun restart() {
        // Keeps the loaded questions, so nothing is fetched again.
        _uiState.update { it.copy(index = 0, chosen = null, score = 0, finished = false) }
    }
}
