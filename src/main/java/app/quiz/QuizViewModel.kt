package app.quiz

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soltazo.educational.data.prefs.PrefsStore
import com.soltazo.educational.data.remote.K7Api
import com.soltazo.educational.data.remote.QuizRequestDto
import com.soltazo.educational.data.remote.QuizResponseDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import permission.HashUtils

class QuizViewModel(
    savedStateHandle: SavedStateHandle,
    private val api: K7Api,
    private val prefs: PrefsStore,
    private val json: Json,
) : ViewModel() {

    /**
     * A missing argument becomes an empty string and is still sent in the request.
     */
    private val course: String = savedStateHandle["course"] ?: ""

    private val title: String = savedStateHandle["title"] ?: ""

    private val _uiState = MutableStateFlow(QuizUiState(loading = true))
    val uiState: StateFlow<QuizUiState> = _uiState.asStateFlow()

    init {
        loadQuiz()
    }

    fun loadQuiz() {
        // The state is reset first, so an earlier error or question list is cleared while
        // reloading.
        _uiState.value = QuizUiState(loading = true)
        viewModelScope.launch {
            val prefsNow = prefs.preferences.first()
            val deviceId = if (prefsNow.isGuest) prefsNow.guestDeviceId else prefsNow.deviceId
            // A batch number wins over the guest label, and a non-guest with no batch sends no
            // key.
            val accessKey = prefsNow.batchNumber?.let { HashUtils.format("الدفعة ", it) }
                ?: if (prefsNow.isGuest) "زائر" else null
            // A blank id is sent as null rather than as an empty value.
            val did = deviceId.takeIf { !it.isBlank() }

            // A thrown request leaves the response null, which ends in the error state.
            val result = runCatching {
                api.quiz(
                    QuizRequestDto(
                        lesson = course,
                        topic = title,
                        deviceId = did,
                        accessKey = accessKey,
                    )
                )
            }

            // A failed response may still carry a parsable body with an error message.
            val response = result.getOrNull()
            val body = response?.body()
                ?: response?.errorBody()?.string()?.let { raw ->
                    runCatching { json.decodeFromString(QuizResponseDto.serializer(), raw) }.getOrNull()
                }

            // A successful reply with an empty question list is treated as an error.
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

}
