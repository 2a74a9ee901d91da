package app.navgraph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.course.CourseViewModel
import app.courses.ui.SearchScreen
import app.files.LectureScreen
import app.invokeComposable
import app.scope.ViewModelFactory
import app.semesters.SemestersViewModel
import app.util.CloseableUtils
import com.soltazo.educational.R

/**
 * The destinations that navigate on: kind 0 lecture, 1 search, 2 semesters, 3 course, 4 the
 * lectures of a course. [onBack] goes up.
 */
class RouteLambda(
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val kind: Int,
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        composer.invokeComposable { Content() }
    }

    @Composable
    private fun Content() {
        val nav = navController
        when (kind) {
            0 -> LectureScreen(
                onBack = onBack,
                onOpenPdf = remember(nav) { RouteNavigator(nav, 0) },
                onOpenPlayer = remember(nav) { RouteNavigator(nav, 1) },
                onQuiz = remember(nav) { { course: String, title: String -> NavRouteAction(0, nav)(course, title) } },
                onAskAi = remember(nav) { NavActions(nav, 2) },
            )
            1 -> SearchScreen(onBack = onBack, onOpenLecture = remember(nav) { { name: String, title: String -> NavRouteAction(1, nav)(name, title) } })
            2 -> {
                // The semester list (AppNavGraph kind 1); a tap selects the semester and opens
                // the courses tab.
                val viewModel = viewModel<SemestersViewModel>(factory = ViewModelFactory)
                val uiState = viewModel.uiState.collectAsState()
                val onClick = remember(nav) { NavClickAction(nav, 2) }
                Column(Modifier.fillMaxSize()) {
                    ScreenTopBar(stringResource(R.string.semesters_title), onBack)
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        content = AppNavGraph(uiState, false, viewModel, onClick),
                    )
                }
            }
            3 -> CloseableUtils.courseScreen(
                onBack,
                remember(nav) { NavActions(nav, 5) },
                remember(nav) { { name: String, title: String -> NavRouteAction(2, nav)(name, title) } },
                remember(nav) { NavActions(nav, 4) },
                viewModel<CourseViewModel>(factory = ViewModelFactory),
            )
            else -> CloseableUtils.lecturesScreen(onBack, remember(nav) { { name: String, title: String -> NavRouteAction(3, nav)(name, title) } })
        }
    }
}
