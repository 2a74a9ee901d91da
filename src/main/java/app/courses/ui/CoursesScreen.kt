package app.courses.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.push.CourseItem
import app.scope.ViewModelFactory

/**
 * The courses tab (route "courses"): the selected semester's courses, filtered by the search
 * field, with pull to refresh; a tap opens the course by its name.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CoursesScreen(
    onCourseClick: (String) -> Unit,
    viewModel: CoursesViewModel = viewModel(factory = ViewModelFactory),
) {
    val state = viewModel.state.collectAsState()
    val queryState = rememberSaveable { mutableStateOf("") }
    val query = queryState.value.trim()
    val courses = ArrayList(
        state.value.courses.filter { query.isEmpty() || (it as CourseItem).name.contains(query, ignoreCase = true) },
    )
    val onRetry = viewModel::refresh
    PullToRefreshBox(
        isRefreshing = state.value.refreshing,
        onRefresh = onRetry,
        modifier = Modifier.fillMaxSize(),
    ) {
        PullToRefreshLambda(onRetry, onCourseClick, state, queryState, query, courses)(this, currentComposer, 0)
    }
}
