package app.navgraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.focus.lambda.FocusAction0Function
import app.invokeComposable
import app.reader.HomeScreenContent
import app.reader.ReaderViewModel
import app.scope.ViewModelFactory
import app.study.state.SettingsViewModel
import kotlinx.coroutines.launch

/**
 * The destinations that reach the app view model: kind 0 the home screen (it starts the app tour
 * for a new user), kind 1 the settings screen.
 */
class HomeSettingsLambda(
    private val navController: NavHostController,
    private val appViewModel: AppViewModel,
    private val kind: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        composer.invokeComposable { Content() }
    }

    @Composable
    private fun Content() {
        val nav = navController
        when (kind) {
            0 -> {
                val viewModel = viewModel<ReaderViewModel>(factory = ViewModelFactory)
                val state = viewModel.uiState.collectAsState()
                // The tour starts once the home screen shows (only for a user who has not done it),
                // not while a route of the intent is about to open.
                val pending = appViewModel.pendingRoute.collectAsState().value
                LaunchedEffect(appViewModel, pending) {
                    if (pending == null && nav.currentDestination?.route == "home") {
                        FocusAction0Function(0, appViewModel, AppViewModel::class.java, "startTour", "startTour()V", 0, 5).invoke()
                    }
                }
                val settings = viewModel<SettingsViewModel>(factory = ViewModelFactory)
                Box(Modifier.fillMaxSize()) {
                    HomeScreenContent(
                        onExamClick = remember(nav) { NavClickAction(nav, 6) },
                        onNotificationsClick = remember(nav) { NavClickAction(nav, 3) },
                        onSettingsClick = remember(nav) { { NavActions.navigate(nav, "settings") } },
                        onLogout = remember(settings) { settings::logout },
                        onProfileClick = remember(nav) { { NavActions.navigate(nav, "settings") } },
                        onRefresh = remember(viewModel) {
                            {
                                // The home refresh (the home view model's refresh references).
                                viewModel.viewModelScope.launch(block = ReaderViewModel.RefreshCurrentChapterCoroutine(viewModel, null))
                                viewModel.refreshState()
                                viewModel.refreshCatalog()
                            }
                        },
                        onScheduleClick = remember(nav) { NavClickAction(nav, 1) },
                        onCourseClick = remember(nav) { { course -> NavActions(nav, 1)(course.name) } },
                        state = state,
                    )
                }
            }
            else -> SettingsScreen(
                onOpen = remember(nav) { { route: String -> nav.navigate(route) } },
                viewModel = viewModel<SettingsViewModel>(factory = ViewModelFactory),
            )
        }
    }
}
