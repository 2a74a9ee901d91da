/*
 * Builds the app's root screen as a composable lambda body. Inside a full-size Box it reads the
 * current back stack route, decides whether the bottom bar shows, and exposes the snackbar host
 * state through MainScreen.LocalMainScreen. It then lays out a Scaffold whose content is drawn by
 * the route-aware MainContentComposable with the Scaffold padding. When uiState carries a tour
 * step, it draws an onboarding page over everything.
 */
package app.navgraph

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.focus.lambda.FocusAction0Function
import app.invokeComposable
import app.onboarding2.OnboardingScreens

/**
 * startRoute is a nullable string. It is passed on as the start route of the main content.
 */
class NavScaffoldComposable(
    val navController: NavHostController,
    val uiState: State<*>,
    val snackbarHostState: SnackbarHostState,
    val viewModel: AppViewModel,
    val startRoute: String?,
    val offlineState: State<*>,
    val downloadCountState: State<*>,
) : (Any?, Any?) -> Any? {

    /**
     * The Compose runtime calls this with the current Composer and a changed bitmask, and the
     * result is always Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // With changed = 2 the body may be skipped if composer.skipping agrees. Any other low two
        // bits always re-emit it.
        if ((changedArg as Number).toInt() and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else composer.invokeComposable {
            Box(Modifier.fillMaxSize()) {
            // Reading the back stack entry as state subscribes this body to navigation, so each
            // navigation recomposes it and recomputes currentRoute.
            val entry = navController.currentBackStackEntryAsState().value
            // A null entry or destination gives a null route, which hides the bottom bar. The "ai"
            // item also matches the parameterised route "ai?course={course}".
            val currentRoute: String? = entry?.destination?.route
            // The bottom bar shows only on one of the main routes
            val showBottomBar = (uiState.value as AppUiState).prefs.isIdentified &&
                MainScreen.navItems.any { item ->
                    currentRoute != null &&
                        (currentRoute == item.route || item.route == "ai" && currentRoute == "ai?course={course}")
                }
            // The screens reach the Scaffold's snackbar host through MainScreen.LocalMainScreen.
            CompositionLocalProvider(MainScreen.LocalMainScreen provides snackbarHostState) {
                // The content lambda builds a new MainContentComposable on every recomposition, so
                // it always sees the current route. The Scaffold padding is applied there and
                // consumed as window insets.
                Scaffold(
                    bottomBar = { BottomBarContent(showBottomBar, currentRoute, navController) },
                    snackbarHost = { SnackbarHost(snackbarHostState) },
                ) { padding ->
                    MainContentComposable(currentRoute, navController, viewModel, startRoute, uiState, offlineState, downloadCountState)(padding)
                }
            }
            // Box draws its children in order, so the tour page placed after the Scaffold sits on
            // top of it. A null tourStep draws nothing.
            val tourStep = (uiState.value as AppUiState).tourStep
            if (tourStep != null) {
                val stepIndex = tourStep
                // Each bound reference is remembered per viewModel, so the callbacks keep their
                // identity across recompositions and are rebuilt only when the view model changes.
                val next = remember(viewModel) {
                    FocusAction0Function(0, viewModel, AppViewModel::class.java, "nextTourStep", "nextTourStep()V", 0, 7)
                }
                @Suppress("UNCHECKED_CAST")
                val onNext = next as () -> Unit
                val previous = remember(viewModel) {
                    FocusAction0Function(0, viewModel, AppViewModel::class.java, "previousTourStep", "previousTourStep()V", 0, 8)
                }
                @Suppress("UNCHECKED_CAST")
                val onPrevious = previous as () -> Unit
                val onSkip = remember(viewModel) {
                    // TourAction index 0 serves skip and index 1 serves finish, both on the same
                    // viewModel.
                    TourAction(viewModel, 0)
                }
                val onFinish = remember(viewModel) { TourAction(viewModel, 1) }
                OnboardingScreens.showPage(stepIndex, onNext, onPrevious, onSkip, onFinish)
            }
            }
        }
        return Unit
    }
}
