package app.chat

/**
 * What the chat screen shows: the messages, whether a reply is on its way, the banner above them
 * (null for none) and whether the device is online.
 */
data class UiState(
    val messages: List<ChatMessage>,
    val sendingMessage: Boolean,
    val reconnectMessage: String?,
    val bookmarks: List<ChatMessage>,
    val isOnline: Boolean,
)
