package app.push

import app.util.asObjectOrNull
import com.soltazo.educational.data.remote.AiRequestDto
import com.soltazo.educational.data.remote.K7Api

/**
 * Sends questions to the assistant through [K7Api.ask].
 */
class AiRepository(private val api: K7Api) {

    /**
     * Asks the assistant a question and returns its answer. The message is trimmed and
     * cut to 4000 characters; a blank `userName` falls back to a default label.
     *
     * @throws IllegalArgumentException with the server `error` message, or "empty answer",
     *   when the reply is not successful or carries no answer.
     */
    suspend fun askAi(
        message: String,
        courseName: String?,
        syllabus: String?,
        batchId: String,
        userBatch: String?,
        userName: String,
    ): String {
        // A message of 5000 characters keeps only its first 4000 after trimming. Only the message
        // is trimmed; the other fields are sent as given.
        val payload = AiRequestDto(
            prompt = message.trim().take(4_000),
            courseName = courseName,
            semesters = syllabus?.asObjectOrNull(),
            userBatch = userBatch,
            batchId = batchId,
            userName = userName.ifBlank { "مستخدم التطبيق" },
        )
        val response = api.ask(payload)
        val answer = response.answer
        // A success flag alone is not enough: a null or blank answer also throws, so callers never
        // receive an empty string.
        if (!response.success || answer.isNullOrBlank()) {
            throw IllegalArgumentException(response.error ?: "empty answer")
        }
        // Non-null here, because the check above threw otherwise.
        return answer
    }
}
