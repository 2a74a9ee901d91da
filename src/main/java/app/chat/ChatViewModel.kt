/*
 * Holds the chat screen's raw state and derives the UI model from it. Raw chat data sits in a
 * public MutableStateFlow that ChatSendMessage updates in place. uiState merges that flow with
 * preferences, the catalog and connectivity, and keeps the latest result while collected. Loading
 * starts in init.
 */
package app.chat

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.push.ContentRepository
import app.prefs.PrefsStore
import app.push.AiRepository
import app.content.NetworkMonitor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ChatViewModel(
    savedStateHandle: SavedStateHandle,
    val ai: AiRepository,
    val prefs: PrefsStore,
    val catalog: ContentRepository,
    connectivity: NetworkMonitor,
) : ViewModel() {
    /**
     * A missing or blank course argument becomes null, so later code sees either null or a
     * non-blank name.
     */
    private val course: String? = savedStateHandle.get<String>("course")?.takeIf { !it.isNullOrBlank() }
    val state: MutableStateFlow<ChatState> = MutableStateFlow(
        ChatState(
            messages = emptyList(),
            sending = false,
            course = course,
        )
    )
    /**
     * Recomputed whenever any of the four flows emits. Bookmarks are always empty here, and when
     * offline a fixed notice replaces the sync message.
     */
    val uiState = combine(state, prefs.prefs, catalog.stateFlow, connectivity.connected) { chat, prefsData, catalogState, isOnline ->
        UiState(
            messages = chat.messages,
            sendingMessage = chat.sending,
            reconnectMessage = if (isOnline) {
                syncMessageFor(prefsData, catalogState)
            } else {
                "غير متصل بالإنترنت. يرجى الاتصال للوصول إلى المحتوى الأحدث."
            },
            bookmarks = emptyList(),
            isOnline = isOnline,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 5_000),
        initialValue = UiState(
            messages = emptyList(),
            sendingMessage = false,
            reconnectMessage = null,
            bookmarks = emptyList(),
            isOnline = true,
        )
    )

    init {
        // Runs in viewModelScope, so loading is cancelled when the view model is cleared.
        viewModelScope.launch { loadChat(this@ChatViewModel) }
    }
}
