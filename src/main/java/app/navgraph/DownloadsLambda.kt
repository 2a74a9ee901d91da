package app.navgraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.files.DownloadsScreen
import app.invokeComposable

/**
 * The downloads destination: a PDF opens in the viewer (RouteNavigator kind 0), audio or video
 * in the player (kind 1). [flag] is the shell's offline flag.
 */
class DownloadsLambda(
    private val navController: NavHostController,
    private val onBack: () -> Unit,
    private val flag: Boolean,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        composer.invokeComposable { Content() }
    }

    @Composable
    private fun Content() {
        val nav = navController
        DownloadsScreen(
            onBack = onBack,
            onOpenPdf = remember(nav) { RouteNavigator(nav, 0) },
            onOpenPlayer = remember(nav) { RouteNavigator(nav, 1) },
        )
    }
}
