/*
 * Small pieces of the exam list, each reading ExamsUiState through the State it is given; reading
 * value during composition ties each piece to state changes. A schedule choice goes back to the
 * ExamViewModel by writing selectedScheduleId directly. The header, the reminders switch and the
 * card content are drawn by building SharedContentLambda, NotificationsContent or ExamCardContent
 * with their arguments and invoking them at once.
 */
package app.exam.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.content.ExamStatus
import app.ui.common.ExamActions
import com.soltazo.educational.R
import com.soltazo.educational.data.remote.ExamDto
import com.soltazo.educational.data.remote.ExamScheduleDto
import graphics.InfoIcons

/** Chips over the batch's schedules; a click shows that schedule. */
@Composable
fun ExamScheduleSelector(uiState: State<ExamsUiState>, schedule: ExamScheduleDto, callbacks: ExamViewModel) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The chip whose id equals schedule.id is shown as selected, and a blank title falls back
        // to the id so every chip has a label.
        uiState.value.schedules.forEach { option ->
            FilterChip(
                selected = option.id == schedule.id,
                onClick = { callbacks.selectedScheduleId.value = option.id },
                label = { Text(option.title.ifBlank { option.id }) },
            )
        }
    }
}

/** The schedule's line under the list header: title • exam count • time zone. */
@Composable
fun ExamHeader(schedule: ExamScheduleDto) {
    SharedContentLambda(0, schedule)(Unit)
}

/** The next exam's card; [showAll] is the list's Arabic-texts flag. */
@Composable
fun ExamFilterRow(exam: ExamDto?, showAll: Boolean, uiState: State<ExamsUiState>) {
    // showAll becomes ExamCard's arabic flag, which chooses dayAr and the Arabic time suffixes; a
    // null exam shows the all-done card.
    ExamCard(exam = exam, now = uiState.value.now, arabic = showAll)
}

/** The reminders switch, in its card. */
@Composable
fun ExamNotificationsRow(context: Context, actions: ExamActions, callbacks: ExamViewModel, uiState: State<ExamsUiState>) {
    NotificationsContent(context, actions.permissionLauncher, callbacks, uiState, 1)(Unit)
}

@Composable
fun ExamDivider() {
    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
}

/** Says that the schedule shown is the saved copy, because the server could not be reached. */
@Composable
fun ExamCacheNotice() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text beside it carries the whole
        // message.
        Icon(InfoIcons.icon(), contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(8.dp))
        Text(
            stringResource(R.string.exam_cache_notice),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * One exam of the list as a numbered row with its status pill; the next exam has a border.
 * [showScheduleDate] is the list's Arabic-texts flag.
 */
@Composable
fun ExamCard(exam: ExamDto, isNext: Boolean, showScheduleDate: Boolean, uiState: State<ExamsUiState>) {
    val state = uiState.value
    val status = examStatus(exam, state.now)
    // indexOf compares with equals and returns -1 when the exam is absent or nothing is selected,
    // which makes position 0; the third exam of the selected schedule has index 2 and shows as 3.
    val position = (state.selected?.exams?.indexOf(exam) ?: -1) + 1
    // These triples hold the same colours as in ExamStatusChip but in the order label, background,
    // content, so an edit in one place must be copied to the other in this order.
    val (labelResId, background, content) = when (status) {
        ExamStatus.UPCOMING -> Triple(R.string.exam_status_upcoming, Color(0xFFE0F2FE), Color(0xFF0369A1))
        ExamStatus.IN_PROGRESS -> Triple(R.string.exam_status_in_progress, Color(0xFFFEF3C7), inProgressGradientStart)
        ExamStatus.COMPLETED -> Triple(R.string.exam_status_completed, Color(0xFFDCFCE7), completedGradientStart)
    }
    // Only isNext decides the 2 dp primary border; the status plays no part in it.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (isNext) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
    ) {
        // ExamCardContent is built with the chosen label, colours, position and flags, then
        // invoked with the card's ColumnScope.
        ExamCardContent(labelResId, background, content, position, status, exam, showScheduleDate)(this)
    }
}
