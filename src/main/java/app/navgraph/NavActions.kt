/*
 * Turns one value into a navigation step chosen by a fixed mode: mode 0 fills in tab options on a
 * NavOptionsBuilder, and every other mode takes a course code, URI-encodes it and opens a course,
 * lectures or AI chat route. The companion's navigate uses a mode 0 instance as the options block.
 */
package app.navgraph

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder

/**
 * The value must match the mode, a NavOptionsBuilder for 0 and a String otherwise, or the cast
 * throws ClassCastException.
 */
class NavActions(private val navController: NavController, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val builder = value as NavOptionsBuilder
                // Popping to the start with saveState, then restoreState, keeps and brings back
                // each tab's own back stack.
                builder.popUpTo(navController.graph.findStartDestination().id) {
                    saveState = true
                }
                builder.launchSingleTop = true
                builder.restoreState = true
            }

            1 -> {
                val code = value as String
                // For example, code "a b" becomes "course/a%20b".
                navController.navigate("course/${Uri.encode(code)}")
            }

            2 -> {
                val code = value as String
                navController.navigate("ai?course=${Uri.encode(code)}")
            }

            3 -> {
                val code = value as String
                navController.navigate("course/${Uri.encode(code)}")
            }

            4 -> {
                val code = value as String
                navController.navigate("lectures/${Uri.encode(code)}")
            }

            else -> {
                val code = value as String
                navController.navigate("ai?course=${Uri.encode(code)}")
            }
        }
    }

    companion object {
        /** Opens a tab route with the tab options of mode 0 (pop to start with saved state, single top, restore state). */
        fun navigate(navController: NavController, route: String) {
            navController.navigate(route, NavActions(navController, 0))
        }
    }
}
