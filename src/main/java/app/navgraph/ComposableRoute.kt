package app.navgraph

import android.support.v4.media.session.b_2
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.exam.ui.ExamScreen
import home.HomeScreen

/**
 * Destination content for the navigation graph; each screen is given null as its argument.
 */
object ComposableRoute {

    val HOME: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        HomeScreen(null)
    }

    val PROFILE: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        b_2.a(null)
    }

    val SETTINGS: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ExamScreen(null)
    }
}
