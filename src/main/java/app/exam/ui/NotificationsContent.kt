/*
 * Shows the push notification setting as a row with an icon, a title and a switch, either on its
 * own or wrapped in a full-width surface card. caseIndex picks the form: 0 draws the row directly,
 * and any other value draws the card and builds a second instance with case 0 inside it, so both
 * forms share one row. The switch mirrors reminders from the shared UI state. Switching it on
 * starts the POST_NOTIFICATIONS permission request through the launcher, while switching it off
 * tells the view model directly.
 */
package app.exam.ui

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R

/**
 * Notification settings card: case 0 is the card body, any other case the list item holding the card.
 */
internal class NotificationsContent(
    private val context: Context,
    private val launcher: ActivityResultLauncher<String>,
    private val viewModel: ExamViewModel,
    private val state: State<ExamsUiState>,
    private val caseIndex: Int,
) {
    @Composable
    operator fun invoke(scope: Any) {
        when (caseIndex) {
            0 -> {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Filled.NotificationsActive,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = stringResource(R.string.push_notifications_title),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // checked is read from state.value.reminders on each composition and the
                    // callback never writes it, so the switch moves only when that state changes.
                    val switchState = state.value.reminders
                    Switch(
                        checked = switchState,
                        onCheckedChange = remember(context, launcher, viewModel) {
                            { newChecked: Boolean ->
                                if (newChecked) {
                                    // Show OS prompt
                                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                } else {
                                    // Switching off needs no permission and goes straight to the
                                    // view model with false; switching on makes no view model call
                                    // here.
                                    viewModel.updateNotifications(false)
                                }
                            }
                        },
                    )
                }
            }

            else -> {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                ) {
                    // Builds a case 0 instance with the same dependencies and invokes it inside
                    // the card's content, so the row drawn in the card is the same row case 0
                    // draws alone.
                    NotificationsContent(context, launcher, viewModel, state, 0)(this)
                }
            }
        }
    }
}
