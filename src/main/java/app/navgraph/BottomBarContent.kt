package app.navgraph

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController

/** The bottom navigation bar of the tab routes (its items: HomeScreenContent case 0), shown while [show]. */
@Composable
fun BottomBarContent(show: Boolean, currentRoute: String?, navController: NavController) {
    AnimatedVisibility(visible = show) {
        NavigationBar {
            val items = remember(currentRoute, navController) { HomeScreenContent(currentRoute, 0, navController) }
            items(this)
        }
    }
}
