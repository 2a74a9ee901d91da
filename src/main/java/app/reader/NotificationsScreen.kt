/*
 * Shows the notices from ReaderViewModel's state as a scrolling list of full cards under a top bar
 * with a back action. The state is read with collectAsState, so the list recomposes whenever the
 * view model publishes new notifications. When the list is empty, one item with an empty-state
 * message and a retry button takes the place of the cards, and the retry button calls
 * loadNotifications.
 */
package app.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navgraph.ScreenTopBar
import app.scope.ViewModelFactory
import com.soltazo.educational.R

/** The notices (route "notifications"): every notice of the user's batch as a full card. */
@Composable
fun NotificationsScreen(onBack: () -> Unit, viewModel: ReaderViewModel = viewModel(factory = ViewModelFactory)) {
    val state = viewModel.uiState.collectAsState()
    val notices = state.value.notifications
    Column(Modifier.fillMaxSize()) {
        ScreenTopBar(stringResource(R.string.notices_title), onBack)
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // With no notices, this "empty" item is the only one, because the items call below
            // adds nothing for an empty list.
            if (notices.isEmpty()) {
                item(key = "empty") {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(stringResource(R.string.home_notices_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
                        OutlinedButton(onClick = viewModel::loadNotifications) { Text(stringResource(R.string.home_retry)) }
                    }
                }
            }
            // Cards are keyed by notice id, so ids must be unique within the list, since
            // LazyColumn rejects a key used twice. The key also lets a card keep its place when
            // the list reloads.
            items(notices, key = { it.id }) { notice ->
                Card(Modifier.fillMaxWidth()) { NotificationCardContent(notice, 1) }
            }
        }
    }
}
