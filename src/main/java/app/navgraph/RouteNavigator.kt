/*
 * Navigates to the pdf or player route from an id, a source and a title. Kinds 0 and 2 open pdf,
 * and 1 and any other value open player. Each part is URI-encoded so the id stays one path segment
 * and an & or = inside src or title cannot split the query. The resulting strings fit the pdf and
 * player routes that AppNavGraph registers.
 */
package app.navgraph

import android.net.Uri
import androidx.navigation.NavController

class RouteNavigator(
    val navController: NavController,
    val kind: Int,
) : (String, String, String) -> Unit {
    override fun invoke(id: String, src: String, title: String) {
        when (kind) {
            0 -> {
                val route =
                    "pdf/" + Uri.encode(id) + "?src=" + Uri.encode(src) + "&title=" + Uri.encode(
                        title
                    )
                navController.navigate(route)
            }

            1 -> {
                val route =
                    "player/" + Uri.encode(id) + "?src=" + Uri.encode(src) + "&title=" + Uri.encode(
                        title
                    )
                navController.navigate(route)
            }

            2 -> {
                val route =
                    "pdf/" + Uri.encode(id) + "?src=" + Uri.encode(src) + "&title=" + Uri.encode(
                        title
                    )
                navController.navigate(route)
            }

            else -> {
                val route =
                    "player/" + Uri.encode(id) + "?src=" + Uri.encode(src) + "&title=" + Uri.encode(
                        title
                    )
                navController.navigate(route)
            }
        }
    }
}
