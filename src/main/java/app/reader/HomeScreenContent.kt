/*
 * Lays out the home screen as one lazy list with fixed padding and spacing. Every item comes from
 * homeListItems, which receives each click callback and the shared state unchanged, so this
 * composable only sets the list's frame.
 */
package app.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.push.CourseItem

@Composable
fun BoxScope.HomeScreenContent(
    onExamClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onLogout: () -> Unit,
    onProfileClick: () -> Unit,
    onRefresh: () -> Unit,
    onScheduleClick: () -> Unit,
    onCourseClick: (CourseItem) -> Unit,
    state: State<HomeUiState>
) {
    // 16 dp of padding surrounds the whole list and 14 dp separates consecutive items.
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // The State object itself is passed, not its value, so homeListItems chooses where the
        // value is read.
        homeListItems(
            onExamClick,
            onNotificationsClick,
            onSettingsClick,
            onLogout,
            onProfileClick,
            onRefresh,
            onScheduleClick,
            onCourseClick,
            state
        )
    }
}
