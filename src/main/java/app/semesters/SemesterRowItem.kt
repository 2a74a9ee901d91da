/*
 * Builds the clickable card for the row at index, marking it selected when its key matches the
 * current context id in uiState. A tap launches the save in the view model's scope and then calls
 * onClick at once, without waiting for the save to finish.
 */
package app.semesters

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import app.content.VersionKeys
import kotlinx.coroutines.launch

@Composable
internal fun SemesterRowItem(
    rows: List<SemesterRow>,
    readOnly: Boolean,
    viewModel: SemestersViewModel,
    onClick: () -> Unit,
    uiState: State<SemestersUiState>,
    index: Int
) {
    // index must lie within rows, or this throws.
    val row = rows[index]
    val selected = VersionKeys.keysMatch(row.key, (uiState).value.context.id)
    // Read-only mode disables the card, so taps neither save nor call onClick.
    val enabled = if (readOnly) {
        false
    } else {
        true
    }
    Card({
        viewModel.viewModelScope.launch { selectSemester(viewModel, row.key) }
        onClick()
    }, Modifier.fillMaxWidth(), enabled, colors = CardDefaults.cardColors(containerColor = if (selected) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surface
    }, disabledContainerColor = if (selected) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surface
    })) { SemesterRowCard(selected, row) }
}
