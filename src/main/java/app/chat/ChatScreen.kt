package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.content.AppMarkdownParser
import com.soltazo.educational.R

/**
 * The AI chat (route `ai?course={course}`): the banner, the messages (answers rendered from
 * markdown, a failed answer marked), the spinner row while sending, and the question field.
 * [onSend] sends [draft] (ScreenActionLambda kind 2).
 */
@Composable
fun ChatScreen(viewModel: ChatViewModel, draft: MutableState<String>, onSend: () -> Any?) {
    val state by viewModel.uiState.collectAsState()
    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.chat_title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
        state.reconnectMessage?.let { banner ->
            Text(
                banner,
                Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.secondaryContainer).padding(12.dp),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (state.messages.isEmpty() && !state.sendingMessage) {
                item { Text(stringResource(R.string.chat_empty), Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            items(state.messages) { message -> ChatBubble(message) }
            if (state.sendingMessage) {
                item { Box(Modifier.padding(horizontal = 16.dp)) { ChatItemContent() } }
            }
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = draft.value,
                onValueChange = { draft.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.chat_hint)) },
            )
            IconButton(onClick = { onSend() }, enabled = !state.sendingMessage) {
                Icon(Icons.AutoMirrored.Filled.Send, contentDescription = stringResource(R.string.chat_send))
            }
        }
    }
}

@Composable
private fun ChatBubble(message: ChatMessage) {
    val colors = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), horizontalArrangement = if (message.fromUser) Arrangement.End else Arrangement.Start) {
        val background = when {
            message.failed -> colors.errorContainer
            message.fromUser -> colors.primaryContainer
            else -> colors.surfaceVariant
        }
        Box(Modifier.widthIn(max = 320.dp).background(background, RoundedCornerShape(12.dp)).padding(12.dp)) {
            when {
                message.failed -> Text(stringResource(R.string.chat_failed), color = colors.onErrorContainer)
                message.fromUser -> Text(message.text)
                else -> Text(AppMarkdownParser.parse(message.text))
            }
        }
    }
}
