package app.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navgraph.ExamInfo
import app.navgraph.HomeScreenContent
import app.onboarding2.OnboardingScreens
import app.onboarding2.OnboardingTarget
import app.push.CourseItem
import com.soltazo.educational.R
import kotlinx.coroutines.flow.flow

/**
 * The home list: the header (greeting, refresh, notices, menu with profile and log out), the
 * semester card, the catalog's loading / error / cached notices, the next-exam card with its
 * countdown, the latest notices and the semester's courses.
 */
internal fun LazyListScope.homeListItems(
    onExamClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onLogout: () -> Unit,
    onProfileClick: () -> Unit,
    onRefresh: () -> Unit,
    onScheduleClick: () -> Unit,
    onCourseClick: (CourseItem) -> Unit,
    state: State<HomeUiState>,
) {
    val ui = state.value
    item(key = "header") {
        HomeHeader(ui, onNotificationsClick, onSettingsClick, onLogout, onProfileClick, onRefresh)
    }
    item(key = "semester") {
        Card(
            onClick = onScheduleClick,
            modifier = OnboardingScreens.trackBounds(Modifier.fillMaxWidth(), OnboardingTarget.SEMESTER),
        ) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    ui.semester.selectedSemester?.let { stringResource(R.string.home_semester, it) }
                        ?: stringResource(R.string.home_semester_none),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(stringResource(R.string.home_semester_change), color = MaterialTheme.colorScheme.primary)
            }
        }
    }
    // The catalog's state: loading before anything is shown, the error with its retry, or the
    // notice that the copy shown is the cached one.
    if (ui.catalog.loading && !ui.catalog.isReady) {
        item(key = "loading") { LinearProgressIndicator(Modifier.fillMaxWidth()) }
    } else if (ui.catalog.error && !ui.catalog.isReady) {
        item(key = "error") {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.home_error), color = MaterialTheme.colorScheme.error)
                OutlinedButton(onClick = onRefresh) { Text(stringResource(R.string.home_retry)) }
            }
        }
    } else if (ui.catalog.fromCache) {
        item(key = "cached") {
            Text(stringResource(R.string.home_cached), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
    val exam = ui.exam
    if (exam?.schedule != null) {
        item(key = "exam") {
            val now = rememberServerClock(exam.clockOffsetMs)
            HomeScreenContent(ExamInfo(exam.schedule, now), 3, onExamClick)(this)
        }
    }
    item(key = "notices") {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.home_notices), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = onNotificationsClick) { Text(stringResource(R.string.home_notices_all)) }
        }
    }
    if (ui.notifications.isEmpty()) {
        item(key = "notices-empty") {
            Text(stringResource(R.string.home_notices_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    items(ui.notifications.take(3), key = { "notice:" + it.id }) { notice ->
        Card(onClick = onNotificationsClick, modifier = Modifier.fillMaxWidth()) {
            NotificationCardContent(notice, 0)
        }
    }
    item(key = "courses") {
        Text(stringResource(R.string.home_courses), style = MaterialTheme.typography.titleMedium)
    }
    if (ui.courses.isEmpty() && ui.catalog.isReady) {
        item(key = "courses-empty") {
            Text(stringResource(R.string.home_courses_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    items(ui.courses, key = { "course:" + it.name }) { course ->
        Card(
            onClick = { onCourseClick(course) },
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        ) {
            Column(Modifier.padding(14.dp)) {
                Text(course.name, style = MaterialTheme.typography.titleSmall)
                Text(
                    pluralStringResource(R.plurals.home_course_lectures, course.lectures, course.lectures),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
private fun HomeHeader(
    ui: HomeUiState,
    onNotificationsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onLogout: () -> Unit,
    onProfileClick: () -> Unit,
    onRefresh: () -> Unit,
) {
    Row(
        OnboardingScreens.trackBounds(Modifier.fillMaxWidth(), OnboardingTarget.HOME_HEADER),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            val name = ui.prefs.name?.takeIf { it.isNotBlank() }
            Text(
                if (name != null) stringResource(R.string.home_greeting, name) else stringResource(R.string.home_greeting_guest),
                style = MaterialTheme.typography.headlineSmall,
            )
            ui.prefs.batchNumber?.let {
                Text(stringResource(R.string.home_batch, it), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        IconButton(onClick = onRefresh) { Icon(Icons.Filled.Refresh, stringResource(R.string.home_refresh)) }
        IconButton(onClick = onNotificationsClick) { Icon(Icons.Filled.Notifications, stringResource(R.string.home_notices)) }
        var menu by remember { mutableStateOf(false) }
        Box {
            IconButton(onClick = { menu = true }) { Icon(Icons.Filled.MoreVert, stringResource(R.string.home_menu)) }
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                DropdownMenuItem(text = { Text(stringResource(R.string.home_profile)) }, onClick = { menu = false; onProfileClick() })
                DropdownMenuItem(text = { Text(stringResource(R.string.nav_settings)) }, onClick = { menu = false; onSettingsClick() })
                DropdownMenuItem(text = { Text(stringResource(R.string.home_logout)) }, onClick = { menu = false; onLogout() })
            }
        }
    }
}

/** The server's time (the device clock plus [offsetMs]), ticking on each whole second (tickClock). */
@Composable
private fun rememberServerClock(offsetMs: Long): Long {
    val now by produceState(System.currentTimeMillis() + offsetMs, offsetMs) {
        flow { tickClock() }.collect { value = it + offsetMs }
    }
    return now
}
