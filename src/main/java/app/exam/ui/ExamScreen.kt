/*
 * Draws the exam screen from the view model's screenState, plus a summary card that opens it. The
 * screen shows either one whole-screen state or a lazy list holding the next exam's card, a
 * reminders button, one status row per exam and, for a cached schedule, a notice. Every status
 * follows one rule: upcoming before startsAt, in progress before endsAt, completed after. It is
 * tested against ui.now or the now passed in, so the view changes only when that value changes.
 * Both large cards pick the first exam not completed, share their gradients and end in
 * showCountdown.
 */
package app.exam.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventAvailable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.scope.ViewModelFactory
import com.soltazo.educational.R
import com.soltazo.educational.data.remote.ExamDto
import com.soltazo.educational.data.remote.ExamScheduleDto
import app.content.AudienceTopics
import app.content.ExamStatus
import app.icons.emptyStateIcon
import app.icons.timeIcon
import app.ui.LocalSnackbarHostState
import app.ui.common.ScreenHeader
import app.ui.components.EmptyState
import app.ui.components.ErrorState
import app.ui.components.LoadingState
import app.ui.icons.calendarIcon
import app.ui.vectors.locationIcon
import java.time.Instant
import java.util.Locale
import kotlinx.coroutines.launch

val ZERO = 0

/**
 * The start colours of both gradients also serve as the text colour of the matching status chip,
 * so changing them changes both.
 */
val inProgressGradientStart = Color(0xFFB45309)

/**
 * The end colours appear only in the card gradients, paired with the start colours above.
 */
val inProgressGradientEnd = Color(0xFFF59E0B)

val completedGradientStart = Color(0xFF15803D)

val completedGradientEnd = Color(0xFF22C55E)

/**
 * With no argument, viewModel() returns the instance held by the current ViewModelStoreOwner and
 * creates it through ViewModelFactory only the first time, so it outlives recomposition and
 * configuration changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExamScreen(viewModel: ExamViewModel = viewModel(factory = ViewModelFactory)) {
    // uiState is kept as a State so ExamScheduleSelector can read it itself, and ui is the
    // delegated read used in the rest of this function.
    val uiState = viewModel.screenState.collectAsState()
    val ui by uiState
    // Any language other than English takes the Arabic branch, which picks the Arabic day names
    // and passes true to the time formatting below.
    val arabic = Locale.getDefault().language != "en"
    // The context is captured here for the permission check in the reminders button's click
    // handler.
    val context = LocalContext.current
    val snackbarHostState = LocalSnackbarHostState.current
    val scope = rememberCoroutineScope()
    // The message is read here because stringResource is composable and cannot be called inside
    // the launcher callback.
    val permissionDeniedMessage = stringResource(R.string.notification_permission_denied)
    // If the user denies the permission, reminders stay off and a snackbar says so. The request
    // can be launched again from the button.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            // A granted request takes the same path as devices that need no runtime permission.
            viewModel.updateNotifications(true)
        } else {
            // showSnackbar suspends until the snackbar is dismissed, so it needs a coroutine scope
            // tied to this composition.
            scope.launch { snackbarHostState.showSnackbar(permissionDeniedMessage) }
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        ScreenHeader(stringResource(R.string.exams_title))
        // Only visitors choose a batch by hand. Each chip selects one of the fixed batch ids.
        if (ui.isVisitor) {
            // The chip row scrolls sideways, so any number of batch ids fits.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each label is the raw batch id; a click goes through selectBatch, and the chip
                // equal to ui.batch shows as selected.
                AudienceTopics.BATCH_IDS.forEach { id ->
                    FilterChip(
                        selected = ui.batch == id,
                        onClick = { viewModel.selectBatch(id) },
                        label = { Text(id.toString()) }
                    )
                }
            }
        }
        // Several schedules for the batch (e.g. one per specialization): chips choose the one shown.
        if (ui.schedules.size > 1) {
            // With no schedule selected, the first one is passed so its chip shows as selected;
            // the list below still reads ui.selected only.
            ExamScheduleSelector(uiState, ui.selected ?: ui.schedules.first(), viewModel)
        }
        val schedule = ui.selected
        // Order matters here. A missing batch wins first. Loading, not-deployed and error states
        // only take over the screen while no schedule is held, so an earlier schedule stays
        // visible during a reload or after a failed one.
        when {
            ui.batch == null -> EmptyState(emptyStateIcon(), stringResource(R.string.exam_no_schedule))
            ui.loading && schedule == null -> LoadingState(4)
            ui.notDeployed && schedule == null -> EmptyState(emptyStateIcon(), stringResource(R.string.exam_not_deployed))
            ui.error && schedule == null -> ErrorState(stringResource(R.string.exam_error), viewModel::refreshExams)
            // A held schedule without exams falls to the else branch, so it shows the empty
            // message and no reminders button.
            schedule != null && schedule.exams.isNotEmpty() -> {
                // The highlight pick and the row statuses below all use this one ui.now value, so
                // they cannot disagree within a pass.
                val now = ui.now
                // The first exam that has not finished yet is highlighted
                val visibleExam = schedule.exams.firstOrNull { examStatus(it, now) != ExamStatus.COMPLETED }
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The highlight card is always the first item, so it stays at the top even
                    // when every exam is completed.
                    item {
                        // visibleExam is null when every exam is completed, and the card then
                        // shows the all-done message.
                        ExamCard(exam = visibleExam, now = ui.now, arabic = arabic)
                    }
                    item {
                        // POST_NOTIFICATIONS is a runtime permission from Android 13 (TIRAMISU)
                        // on. Below that level, or once it is granted, reminders are turned on
                        // directly without a prompt.
                        TextButton(
                            onClick = {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                    ContextCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.POST_NOTIFICATIONS
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // The answer arrives in permissionLauncher's callback, which
                                    // either turns reminders on or shows the snackbar.
                                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                } else {
                                    viewModel.updateNotifications(true)
                                }
                            }
                        ) {
                            Text(stringResource(R.string.exam_enable_reminders))
                        }
                    }
                    // Rows have no key, so they are identified by position; exam == visibleExam
                    // compares with equals, so any row equal to the highlighted exam gets the
                    // border.
                    itemsIndexed(schedule.exams) { index, exam ->
                        ExamStatusChip(index, exam, examStatus(exam, ui.now), exam == visibleExam, arabic)
                    }
                    // The schedule came from the cache because the server could not be reached.
                    if (ui.fromCache) {
                        // The notice is the last item, below all exam rows.
                        item { ExamCacheNotice() }
                    }
                }
            }

            else -> EmptyState(emptyStateIcon(), stringResource(R.string.exam_empty))
        }
    }
}

/**
 * Draws white text only, so it is meant to sit on the card gradients, and the unit columns keep
 * the order days, hours, minutes, seconds in every layout direction.
 */
@Composable
fun showCountdown(millis: Long) {
    // Whole seconds, rounded down, split into days, hours, minutes and seconds. For example,
    // 90_061_000 ms is 90_061 s, which gives 1 day, 1 hour, 1 minute and 1 second. Days have no
    // upper cap. Callers clamp millis at zero, because a negative value would give negative units.
    val total = millis / 1000
    val days = total / 86_400
    val hours = (total % 86_400) / 3_600
    // Minutes and seconds take the remainder after whole hours and whole minutes, so they never
    // exceed 59, and hours never exceed 23.
    val minutes = (total % 3_600) / 60
    val seconds = total % 60
    // This one list feeds both the spoken sentence and the columns, so reordering it also changes
    // the order of the four arguments countdown_format receives.
    val units = listOf(
        days to R.string.countdown_days,
        hours to R.string.countdown_hours,
        minutes to R.string.countdown_minutes,
        seconds to R.string.countdown_seconds
    )
    // Screen readers get this single sentence. The clearAndSetSemantics below drops the per-unit
    // texts so they are not also read one by one.
    val description = stringResource(
        R.string.countdown_format,
        units[0].first, units[1].first, units[2].first, units[3].first
    )
    // Digits always read left to right, also in right-to-left locales
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Row(
            modifier = Modifier.clearAndSetSemantics { contentDescription = description },
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            units.forEach { (value, labelRes) ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(value.toString(), color = Color.White, style = MaterialTheme.typography.titleMedium)
                    Text(stringResource(labelRes), color = Color.White, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * One exam row: its number, subject, day and date, time range and a status pill. The caller passes
 * the status in, so its clock decides it; this function reads no time itself.
 */
@Composable
fun ExamStatusChip(
    index: Int,
    exam: ExamDto,
    status: ExamStatus,
    withBorder: Boolean,
    arabic: Boolean
) {
    // The when has no else branch, so a new ExamStatus value must be given colours and a label
    // here.
    val (background, content, labelResId) = when (status) {
        // For in progress and completed, the text colours are the gradient starts, so the pill
        // matches the top card; upcoming uses its own fixed pair.
        ExamStatus.UPCOMING -> Triple(Color(0xFFE0F2FE), Color(0xFF0369A1), R.string.exam_status_upcoming)
        ExamStatus.IN_PROGRESS -> Triple(Color(0xFFFEF3C7), inProgressGradientStart, R.string.exam_status_in_progress)
        ExamStatus.COMPLETED -> Triple(Color(0xFFDCFCE7), completedGradientStart, R.string.exam_status_completed)
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (withBorder) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // index is zero-based, so the list is numbered from 1.
            Text("${index + 1}", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left over, so the pill stays at the
            // end of the row however long the subject is.
            Column(modifier = Modifier.weight(1f)) {
                Text(exam.subject, style = MaterialTheme.typography.titleMedium)
                // The day name is used as stored in the DTO; only the date is reformatted, and a
                // date that does not parse shows as received.
                Text(
                    (if (arabic) exam.dayAr else exam.dayEn) + " " + formatExamDate(exam.date),
                    style = MaterialTheme.typography.bodyMedium
                )
                // Each end of the range is formatted on its own and the two are joined with an en
                // dash; a time that does not parse shows as received.
                Text(
                    formatExamTime(exam.start, arabic) + " \u2013 " + formatExamTime(exam.end, arabic),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // RoundedCornerShape(50) means 50 percent of the size, which fully rounds the short
            // sides into a pill.
            Text(
                text = stringResource(labelResId),
                color = content,
                modifier = Modifier
                    .background(background, RoundedCornerShape(50))
                    .padding(horizontal = 10.dp, vertical = 4.dp)
            )
        }
    }
}

/**
 * A compact card for the same next exam that the screen highlights. Clicking anywhere on it calls
 * onOpenExams, in both its spinner form and its loaded form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExamScheduleSummary(
    schedule: ExamScheduleDto?,
    now: Long,
    onOpenExams: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Same language rule as ExamScreen: any language other than English gives Arabic day names and
    // time suffixes.
    val arabic = Locale.getDefault().language != "en"
    // This is the same pick as on the exam screen: the first exam that is not completed, or null
    // when all are done or there is no schedule.
    val exam = schedule?.exams?.firstOrNull { examStatus(it, now) != ExamStatus.COMPLETED }
    // Instant.parse needs an ISO-8601 instant ending in Z or an offset, and throws on anything
    // else. The start is inclusive and the end exclusive, so at exactly endAt the exam counts as
    // completed.
    val status = exam?.let {
        // exam was picked as not completed at this same now, so only the first two branches can
        // match; with a null schedule, exam is null and nothing is parsed.
        when {
            now < Instant.parse(it.startsAt).toEpochMilli() -> ExamStatus.UPCOMING
            now < Instant.parse(it.endsAt).toEpochMilli() -> ExamStatus.IN_PROGRESS
            else -> ExamStatus.COMPLETED
        }
    }
    // A null schedule means none is available yet. The card shows a spinner, stays clickable, and
    // skips the rest of this function.
    if (schedule == null) {
        // It uses the caller's modifier, like the loaded card, so size and placement match in both
        // forms.
        Card(
            onClick = onOpenExams,
            modifier = modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
        return
    }

    // Green means all done, amber means running now, and the darker green means upcoming.
    val gradient = when {
        // With a schedule present, exam is null both when every exam is completed and when the
        // exam list is empty, and both cases show the all-done text.
        exam == null -> listOf(completedGradientStart, completedGradientEnd)
        status == ExamStatus.IN_PROGRESS -> listOf(inProgressGradientStart, inProgressGradientEnd)
        else -> listOf(Color(0xFF047857), Color(0xFF065F46))
    }
    // The container is transparent, so only the gradient drawn on the Column below shows.
    Card(
        onClick = onOpenExams,
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(gradient))
                .padding(20.dp)
        ) {
            // Both branches share the same card and gradient box; only the text inside changes.
            if (exam == null) {
                Text(
                    stringResource(R.string.exam_all_done),
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium
                )
            } else {
                // inProgress picks both the label and the countdown target, so the two always
                // agree.
                val inProgress = status == ExamStatus.IN_PROGRESS
                Text(
                    stringResource(if (inProgress) R.string.exam_live_now else R.string.exam_next_up),
                    color = Color.White
                )
                Text(exam.subject, color = Color.White, style = MaterialTheme.typography.titleMedium)
                Text(
                    (if (arabic) exam.dayAr else exam.dayEn) + " " + formatExamDate(exam.date),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
                // A running exam counts down to its end, and an upcoming one counts down to its
                // start.
                val targetMillis = if (inProgress) {
                    Instant.parse(exam.endsAt).toEpochMilli()
                } else {
                    Instant.parse(exam.startsAt).toEpochMilli()
                }
                // If now has passed the target before the status changes, the countdown shows
                // zeros instead of negative values.
                showCountdown((targetMillis - now).coerceAtLeast(0))
            }
        }
    }
}

/**
 * An icon beside a line of text, both white, for use on the exam card gradient.
 */
@Composable
fun InfoRow(icon: ImageVector, message: String) {
    Row(
        modifier = Modifier.padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative, and the text beside it carries the information.
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(6.dp))
        Text(message, color = Color.White, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The large card for one exam, or the all-done card when exam is null. Its status and gradient
 * follow the same rules as ExamScheduleSummary, and it adds the time range with a local-time note,
 * the room and a labelled countdown.
 */
@Composable
fun ExamCard(
    exam: ExamDto?,
    now: Long,
    arabic: Boolean
) {
    // This is the same test as examStatus, written out; a malformed timestamp throws from here
    // during composition.
    val status = exam?.let {
        when {
            now < Instant.parse(it.startsAt).toEpochMilli() -> ExamStatus.UPCOMING
            now < Instant.parse(it.endsAt).toEpochMilli() -> ExamStatus.IN_PROGRESS
            else -> ExamStatus.COMPLETED
        }
    }
    // The gradient choice matches ExamScheduleSummary: the completed pair for no exam, the amber
    // pair while in progress, and a fixed darker pair otherwise.
    val gradient = when {
        exam == null -> listOf(completedGradientStart, completedGradientEnd)
        status == ExamStatus.IN_PROGRESS -> listOf(inProgressGradientStart, inProgressGradientEnd)
        else -> listOf(Color(0xFF047857), Color(0xFF065F46))
    }
    // The Polite live region lets accessibility services announce changed content, such as the
    // countdown text, without interrupting current speech.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.linearGradient(gradient), RoundedCornerShape(22.dp))
            .padding(20.dp)
            .semantics { liveRegion = LiveRegionMode.Polite },
        contentAlignment = Alignment.Center
    ) {
        // With no exam, the card centres an icon and the all-done text; the icon has no
        // description because the text says the same.
        if (exam == null) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Filled.EventAvailable, contentDescription = null, modifier = Modifier.size(44.dp), tint = Color.White)
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    stringResource(R.string.exam_all_done),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        } else {
            val inProgress = status == ExamStatus.IN_PROGRESS
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The label's pill is white at 18 percent opacity, so the gradient shows through
                // it.
                Text(
                    text = stringResource(if (inProgress) R.string.exam_live_now else R.string.exam_next_up),
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.18f), RoundedCornerShape(50))
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    exam.subject,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )
                Spacer(modifier = Modifier.height(10.dp))
                InfoRow(calendarIcon(), (if (arabic) exam.dayAr else exam.dayEn) + " " + formatExamDate(exam.date))
                // Both times are shown as stored in start and end; only the clock format changes,
                // and the exam_local_time label follows in parentheses.
                InfoRow(
                    timeIcon(),
                    formatExamTime(exam.start, arabic) + " \u2013 " + formatExamTime(exam.end, arabic) +
                        " (" + stringResource(R.string.exam_local_time) + ")"
                )
                // The room text is shown as received, with no fallback for empty text.
                InfoRow(locationIcon(), exam.room)
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    stringResource(if (inProgress) R.string.exam_ends_in else R.string.exam_starts_in),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))
                // A completed exam falls back to its start time, which is already past, so the
                // clamp below shows zeros.
                val targetMillis = when (examStatus(exam, now)) {
                    ExamStatus.UPCOMING -> Instant.parse(exam.startsAt).toEpochMilli()
                    ExamStatus.IN_PROGRESS -> Instant.parse(exam.endsAt).toEpochMilli()
                    else -> Instant.parse(exam.startsAt).toEpochMilli()
                }
                // For example, 90 s before the start gives 90_000 ms, shown as 0 days, 0 hours, 1
                // minute and 30 seconds; a target already past gives 0.
                val remaining = (targetMillis - now).coerceAtLeast(0)
                showCountdown(remaining)
            }
        }
    }
}
