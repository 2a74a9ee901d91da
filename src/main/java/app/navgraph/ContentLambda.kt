package app.navgraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.courses.ui.CoursesScreen
import app.files.PdfScreen
import app.files.PlayerScreen
import app.invokeComposable
import app.quiz.QuizScreen
import app.reader.AboutScreen
import app.reader.NotificationsScreen

/**
 * The destinations that only go back ([arg] is the back action): kind 0 quiz, 1 PDF viewer,
 * 2 media player, 3 notices, 4 about; kind 5 is the courses tab ([arg] is the nav controller).
 */
class ContentLambda(
    private val kind: Int,
    private val arg: Any,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        composer.invokeComposable { Content() }
    }

    @Composable
    private fun Content() {
        when (kind) {
            5 -> {
                val nav = arg as NavHostController
                // A tap on a course opens course/{name} (NavActions mode 1).
                CoursesScreen(onCourseClick = remember(nav) { NavActions(nav, 1) })
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val onBack = arg as () -> Unit
                when (kind) {
                    0 -> QuizScreen(onBack)
                    1 -> PdfScreen(onBack)
                    2 -> PlayerScreen(onBack)
                    3 -> NotificationsScreen(onBack)
                    else -> AboutScreen(onBack)
                }
            }
        }
    }
}
