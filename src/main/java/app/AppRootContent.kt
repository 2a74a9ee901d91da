package app

import androidx.activity.ComponentActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import app.mode.ModeViewModel
import app.model.AppMode
import app.navgraph.AppViewModel
import app.navgraph.NavScaffoldComposable
import app.scope.ViewModelFactory

/**
 * The root content that MainActivity shows (kind 0): the app theme around the main scaffold and
 * its nav host, with the AppViewModel the activity holds.
 */
class AppRootContent(val kind: Int, val activity: ComponentActivity) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        composer.invokeComposable { AppRoot(activity) }
    }
}

@Composable
private fun AppRoot(activity: ComponentActivity) {
    val viewModel = viewModel<AppViewModel>(viewModelStoreOwner = activity, factory = ViewModelFactory)
    val uiState = viewModel.uiState.collectAsState()
    // The app mode of the settings: the system's, or always light or dark.
    val mode = viewModel<ModeViewModel>(viewModelStoreOwner = activity, factory = ViewModelFactory).state.collectAsState().value.mode
    val dark = when (mode) {
        AppMode.LIGHT -> false
        AppMode.DARK -> true
        AppMode.SYSTEM -> isSystemInDarkTheme()
    }
    MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
        // Until the first prefs snapshot arrives nothing is drawn: the splash screen stays on
        // (AppViewModel.uiState.value.loading).
        if (uiState.value.loading) return@MaterialTheme
        val navController = rememberNavController()
        val snackbarHostState = remember { SnackbarHostState() }
        // The start route is chosen once: home for an identified user, else welcome.
        val startRoute = remember { if (uiState.value.prefs.isIdentified) "home" else "welcome" }
        val connected = viewModel.connected.collectAsState()
        val offline = remember { derivedStateOf { !connected.value } }
        val downloads = viewModel.downloadProgress.collectAsState()
        val scaffold = remember(navController, viewModel) {
            NavScaffoldComposable(navController, uiState, snackbarHostState, viewModel, startRoute, offline, downloads)
        }
        scaffold(currentComposer, 0)
    }
}
