/*
 * Snapshot of one chat: its messages, whether a reply is pending, and the course.
 */
package app.chat

data class ChatState(
    val messages: List<ChatMessage>,
    val sending: Boolean,
    val course: String?,
)
