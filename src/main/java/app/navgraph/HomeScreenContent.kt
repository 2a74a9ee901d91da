/*
 * Renders one of eight composable blocks chosen by caseIndex. Index 0 renders navigation items,
 * indexes 1 to 6 each have their own block, and any other index falls to the batch chips. Each
 * case casts capturedValue and state to the types it expects. It reads State values during
 * composition, so the block recomposes when they change. The caller must pair each caseIndex with
 * matching argument types, or composition fails with a ClassCastException.
 */
package app.navgraph

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.OfflinePin
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.content.AudienceTopics
import app.content.FileMimeUtils
import app.content.VersionKeys
import app.exam.ui.ExamScheduleSummary
import app.exam.ui.ExamViewModel
import app.exam.ui.ExamsUiState
import app.files.DownloadsViewModel
import app.files.LectureUiState
import app.mode.ModeState
import app.mode.ModeViewModel
import app.model.AppMode
import app.onboarding2.OnboardingScreens
import app.storage.DownloadEntity
import com.soltazo.educational.R
import com.soltazo.educational.data.remote.LectureGroupDto
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * capturedValue and state are untyped on purpose, because their meaning changes per case. In one
 * case the view model sits in capturedValue, and in another a State sits in state.
 */
class HomeScreenContent(
    private val capturedValue: Any?,
    private val caseIndex: Int,
    private val state: Any?,
) {
    /**
     * Only case 0 uses scope, which it casts to RowScope so NavigationBarItem can be placed in a
     * navigation bar row.
     */
    @Composable
    operator fun invoke(scope: Any) {
            when (caseIndex) {
                0 -> with(scope as RowScope) {
                    val navController = state as NavController
                    // A null route leaves every item unselected, because the selected check
                    // short-circuits on null.
                    val currentRoute = capturedValue as String?
                    MainScreen.navItems.forEach { item ->
                        // The AI tab also stays selected on its course-specific route.
                        val selected = currentRoute != null && (currentRoute == item.route || (item.route == "ai" && currentRoute == "ai?course={course}"))
                        val target = item.target
                        // Items with an onboarding target get their bounds tracked through
                        // OnboardingScreens.trackBounds. Items without one use a plain Modifier.
                        val modifier = if (target != null) OnboardingScreens.trackBounds(Modifier, target) else Modifier
                        // With alwaysShowLabel false, only the selected item shows its label.
                        // Clicking navigates to the route even when that tab is already selected.
                        // It navigates with the tab options (NavActions mode 0).
                        NavigationBarItem(selected = selected, onClick = { NavActions.navigate(navController, item.route) }, icon = { item.icon() }, modifier = modifier, label = { Text(item.label) }, alwaysShowLabel = false)
                    }
                }
                1 -> {
                    val updater = capturedValue as DownloadsViewModel
                    @Suppress("UNCHECKED_CAST")
                    val pendingDownload = (state as State<*>).value as List<DownloadEntity>
                    Text(stringResource(R.string.cache_summary, FileMimeUtils.formatFileSize(updater.totalSizeBytes(pendingDownload))), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
                2 -> {
                    val download = capturedValue as DownloadEntity
                    @Suppress("UNCHECKED_CAST")
                    val pendingDelete = state as MutableState<DownloadEntity?>
                    Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.OfflinePin, contentDescription = stringResource(R.string.downloads_title), tint = MaterialTheme.colorScheme.secondary)
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(download.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
                            // ext is uppercased with Locale.ROOT so the label does not change with
                            // the device language. For example, "pdf" becomes "PDF • " followed by
                            // the formatted size.
                            Text("${download.ext.uppercase(Locale.ROOT)} • ${FileMimeUtils.formatFileSize(download.sizeBytes)}", color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                            // download.downloadedAt is read as epoch milliseconds. It is formatted in the
                            // device's default locale in medium style.
                            Text(DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(download.downloadedAt)), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                        // Tapping delete only records this entity in pendingDelete. Nothing is
                        // removed here, and whoever observes that state acts on it.
                        IconButton(onClick = { pendingDelete.value = download }) { Icon(Icons.Filled.Delete, contentDescription = null) }
                    }
                }
                3 -> {
                    val exam = capturedValue as ExamInfo
                    val onClick = state as () -> Unit
                    // The exam and its time are passed apart, while the same onClick from state is
                    // handed through unchanged.
                    ExamScheduleSummary(exam.exam, exam.time, onClick)
                }
                4 -> {
                    val classGroup = capturedValue as ClassGroupState
                    val onClick = state as () -> Unit
                    Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.DateRange, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                            Spacer(Modifier.width(8.dp))
                            Text(stringResource(R.string.exam_schedule_title_short), style = MaterialTheme.typography.titleSmall)
                        }
                        val confirmedGroup = classGroup.confirmedGroup
                        val detectedGroup = classGroup.detectedGroup
                        // confirmedGroup takes precedence over detectedGroup. When it is set, the group
                        // is shown with no button. Otherwise detecting and failed decide whether the
                        // status card appears above the confirm or detect button.
                        if (confirmedGroup != null) {
                            // The group string goes through VersionKeys.extractDigits before being
                            // inserted into class_group_named. The detected-group branches below
                            // do the same.
                            Text(stringResource(R.string.class_group_named, VersionKeys.extractDigits(confirmedGroup)), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.headlineSmall)
                        } else if (!classGroup.detecting && !classGroup.failed) {
                            if (detectedGroup != null) {
                                Text(stringResource(R.string.class_group_named, VersionKeys.extractDigits(detectedGroup)), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.headlineSmall)
                                Button(onClick = onClick) { Text(stringResource(R.string.exam_schedule_confirm)) }
                            } else {
                                Text(stringResource(R.string.exam_schedule_intro_short), style = MaterialTheme.typography.bodyMedium)
                                OutlinedButton(onClick = onClick) { Text(stringResource(R.string.exam_schedule_detect)) }
                            }
                        } else {
                            // This branch runs while detecting is true or failed is true.
                            // ClassGroupStatus shows that status inside a secondary-container
                            // card, above the fallback controls.
                            Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)) { ClassGroupStatus(classGroup) }
                            if (detectedGroup != null) {
                                // The class_group_named text is nested inside
                                // exam_schedule_fallback, so the detected group is offered as a
                                // fallback rather than as the main result.
                                Text(stringResource(R.string.exam_schedule_fallback, stringResource(R.string.class_group_named, VersionKeys.extractDigits(detectedGroup))), style = MaterialTheme.typography.titleSmall)
                                Button(onClick = onClick) { Text(stringResource(R.string.exam_schedule_confirm)) }
                            } else {
                                // Confirm and detect buttons all call the same onClick, so the
                                // caller's lambda must decide from its own state which action to
                                // take.
                                OutlinedButton(onClick = onClick) { Text(stringResource(R.string.exam_schedule_detect)) }
                            }
                        }
                    }
                }
                5 -> {
                    val group = capturedValue as LectureGroupDto
                    Column {
                        Text(group.title, style = MaterialTheme.typography.titleLarge)
                        // The course shown next to the semester comes from the current
                        // LectureUiState, not from the group, so it follows the selected course.
                        val currentToken = ((state as State<*>).value as LectureUiState).course
                        Text("$currentToken • ${stringResource(R.string.class_group_named, VersionKeys.extractDigits(group.semester))}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                        // An empty or whitespace-only description adds neither the text nor its
                        // 4dp spacer.
                        if (!group.description.isBlank()) { Spacer(Modifier.height(4.dp)); Text(group.description, style = MaterialTheme.typography.bodyMedium) }
                    }
                }
                6 -> {
                    val viewModel = state as State<*>
                    val onSetTheme = capturedValue as ModeViewModel
                    // The chips appear in this fixed order: system, light, dark. Each is paired
                    // with its string resource.
                    val options = listOf(AppMode.SYSTEM to R.string.theme_mode_system, AppMode.LIGHT to R.string.theme_mode_light, AppMode.DARK to R.string.theme_mode_dark)
                    options.forEach { (mode, label) ->
                        val selected = (viewModel.value as ModeState).mode == mode
                        // remember keys the click lambda on the view model and the mode. The same
                        // lambda instance is reused across recompositions until either key
                        // changes.
                        FilterChip(selected = selected, onClick = remember(onSetTheme, mode) { { onSetTheme.set(mode) } }, label = { Text(stringResource(label)) })
                    }
                }
                else -> {
                    val viewModel = state as State<*>
                    val onSelect = capturedValue as ExamViewModel
                    // Each entry in BATCH_IDS gets one chip labelled with its toString value. A
                    // chip is selected when it equals the batch in ExamsUiState.
                    AudienceTopics.BATCH_IDS.forEach { level ->
                        val selected = (viewModel.value as ExamsUiState).batch == level
                        // Clicking calls selectBatch with that level. Selection changes once the
                        // view model updates the observed ExamsUiState.
                        FilterChip(selected = selected, onClick = remember(onSelect, level) { { onSelect.selectBatch(level) } }, label = { Text(level.toString()) }, modifier = Modifier.height(44.dp))
                    }
                }
            }
            }
}
