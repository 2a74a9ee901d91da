package app.navgraph

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.content.Available
import app.content.Downloading
import app.content.Failed
import app.content.ReadyToInstall
import app.content.UpdateState
import com.soltazo.educational.R

/**
 * The in-app update prompt for [state]: an offered version ([onDownload] or [onDismiss]), the
 * download's progress, a failed download (retry with [onDownload]) and the verified package
 * ([onInstall]). Nothing is drawn while idle.
 */
@Composable
fun UpdatePrompt(state: UpdateState, onDownload: () -> Unit, onInstall: () -> Unit, onDismiss: () -> Unit) {
    if (state == UpdateState.Idle) return
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (state) {
                is Available -> {
                    Text(stringResource(R.string.update_available, state.versionName), style = MaterialTheme.typography.titleSmall)
                    if (state.notes.isNotBlank()) Text(state.notes, style = MaterialTheme.typography.bodySmall)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = onDismiss) { Text(stringResource(R.string.update_later)) }
                        Button(onClick = onDownload) { Text(stringResource(R.string.update_download)) }
                    }
                }
                is Downloading -> {
                    Text(stringResource(R.string.update_downloading, state.versionName), style = MaterialTheme.typography.titleSmall)
                    // percent is -1 while the size is unknown: the bar then stays empty.
                    LinearProgressIndicator(progress = { state.percent.coerceIn(0, 100) / 100f }, modifier = Modifier.fillMaxWidth())
                }
                is Failed -> {
                    Text(stringResource(R.string.update_failed, state.versionName), style = MaterialTheme.typography.titleSmall)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = onDismiss) { Text(stringResource(R.string.update_later)) }
                        Button(onClick = onDownload) { Text(stringResource(R.string.update_retry)) }
                    }
                }
                is ReadyToInstall -> {
                    Text(stringResource(R.string.update_ready, state.versionName), style = MaterialTheme.typography.titleSmall)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        TextButton(onClick = onDismiss) { Text(stringResource(R.string.update_later)) }
                        Button(onClick = onInstall) { Text(stringResource(R.string.update_install)) }
                    }
                }
                else -> Unit
            }
        }
    }
}
