package app.navgraph

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.navOptions
import app.content.NavLambda
import app.onboarding2.OnboardingTarget
import app.ui.LocalSnackbarHostState
import com.soltazo.educational.R

/** The main screen's pieces: the snackbar host local, the bottom-bar tabs and the nav host. */
object MainScreen {
    /** The Scaffold's snackbar host, provided around the nav host (NavScaffoldComposable). */
    val LocalMainScreen: ProvidableCompositionLocal<SnackbarHostState> = LocalSnackbarHostState

    /** The bottom-bar tabs, in their order on the bar. */
    val navItems: List<NavRoute>
        @Composable get() = listOf(
            NavRoute("home", null, { Icon(Icons.Filled.Home, contentDescription = null) }, stringResource(R.string.nav_home)),
            NavRoute("courses", OnboardingTarget.TAB_COURSES, { Icon(Icons.AutoMirrored.Filled.MenuBook, contentDescription = null) }, stringResource(R.string.nav_courses)),
            NavRoute("exams", OnboardingTarget.TAB_EXAMS, { Icon(Icons.Filled.DateRange, contentDescription = null) }, stringResource(R.string.nav_exams)),
            NavRoute("ai", OnboardingTarget.TAB_AI, { Icon(Icons.Filled.AutoAwesome, contentDescription = null) }, stringResource(R.string.nav_ai)),
            NavRoute("settings", OnboardingTarget.TAB_SETTINGS, { Icon(Icons.Filled.Settings, contentDescription = null) }, stringResource(R.string.nav_settings)),
        )

    /**
     * The nav host of every route (AppNavGraph kind 0), starting at [route]. It opens the pending
     * route of the intent, leaves "welcome" for "home" once the user is identified, and goes back
     * to "welcome" when the user is no longer identified (logout, a session the server ended).
     */
    @Composable
    fun NavHostContent(navController: NavHostController, route: String?, viewModel: AppViewModel, flag: Boolean, modifier: Modifier) {
        val onBack = remember(navController) { NavClickAction(navController, 0) }
        val graph = remember(navController, viewModel, flag) { AppNavGraph(navController, viewModel, onBack, flag) }
        NavHost(navController, startDestination = route ?: "welcome", modifier = modifier, builder = graph)

        val identified = viewModel.uiState.collectAsState().value.prefs.isIdentified
        LaunchedEffect(navController, identified) {
            val current = navController.currentDestination?.route
            if (identified && current == "welcome") {
                navController.navigate("home", navOptions { NavLambda(19)(this) })
            } else if (!identified && current != null && current != "welcome") {
                navController.navigate("welcome", navOptions { NavLambda(20)(this) })
            }
        }

        // The intent's "route" extra: opened once, then cleared.
        val pending = viewModel.pendingRoute.collectAsState().value
        LaunchedEffect(navController, pending, identified) {
            if (pending != null && identified) {
                viewModel.pendingRoute.value = null
                runCatching { navController.navigate(pending) }
            }
        }

        // A session that the server ended: its snackbar, then the flag is cleared.
        val uiState = viewModel.uiState.collectAsState()
        val snackbarHost = LocalMainScreen.current
        val message = stringResource(R.string.session_ended)
        LaunchedEffect(uiState.value.sessionEnded) {
            showSessionEnded(snackbarHost, message, viewModel, uiState)
        }
    }
}
