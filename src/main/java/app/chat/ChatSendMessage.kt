/*
 * Asks the AI service one question and appends its answer, or a failed entry, to the chat state,
 * clearing the sending flag in either case. It reads the current preferences once and builds a
 * syllabus text from them and the catalog. It then passes the question, course, syllabus, profile
 * and a user label to askAi.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class ChatSendMessage(
    private val viewModel: ChatViewModel,
    private val question: String,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is not used; the object only has to fit the suspend-lambda shape so it
     * can be launched directly.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // This read is outside runCatching, so an error here reaches the caller and no reply is
        // appended.
        val prefs = viewModel.prefs.prefs.first()
        // Any failure while building or sending the request ends in a failed reply.
        runCatching {
            val catalog = viewModel.catalog.stateFlow.value
            val syllabus = buildSyllabusForChat(prefs, catalog).text
            // A non-visitor with no selected batch gets an empty label; batch id 3 gives the batch
            // word followed by 3.
            viewModel.ai.askAi(
                question,
                viewModel.state.value.course,
                syllabus,
                prefs.profileSummary(),
                // External visitors are labelled as such, everyone else by their batch.
                if (prefs.isVisitor) "زائر خارجي" else prefs.selectedBatchId?.let { "الدفعة $it" } ?: "",
                if (prefs.isVisitor) prefs.visitorInfo else prefs.studentInfo,
            )
        }.onSuccess { text ->
            viewModel.state.update { current ->
                current.copy(
                    messages = current.messages + ChatMessage(
                        fromUser = false,
                        text = text,
                        failed = false,
                    ),
                    sending = false,
                )
            }
        }.onFailure {
            // Any exception thrown while building or sending ends here. A reply with empty text
            // and failed set is appended, so each attempt still adds exactly one reply.
            viewModel.state.update { current ->
                current.copy(
                    messages = current.messages + ChatMessage(
                        fromUser = false,
                        text = "",
                        failed = true,
                    ),
                    sending = false,
                )
            }
        }
    }
}
