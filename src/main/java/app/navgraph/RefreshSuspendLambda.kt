package app.navgraph

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

// Shows the message while the flag is set, then clears the flag on the view model.
suspend fun showSessionEnded(snackbarHostState: SnackbarHostState, message: String, viewModel: AppViewModel, uiState: State<AppUiState>) {
    // Nothing is shown unless the session has ended.
    if (!uiState.value.sessionEnded) return
    // This suspends until the snackbar is dismissed, so the flag is cleared only afterwards.
    snackbarHostState.showSnackbar(message)
    viewModel.sessionEnded.value = false
}
