/*
 * Draws the body of the next-exam card as a composable lambda over the card's ColumnScope. Inside
 * a gradient column it shows a header row and then either a no-exams message or the selected
 * exam's subject, day and date, time range, room and a countdown, followed by a closing note. The
 * caller supplies the status and the current time. The header badge and the countdown label follow
 * that status, while the countdown target is worked out again from examStatus.
 */
package app.exam.ui

import androidx.compose.runtime.Composer
import app.invokeComposable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.content.ExamStatus
import com.soltazo.educational.R
import com.soltazo.educational.data.remote.ExamDto
import java.time.Instant
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.ui.graphics.Brush
import icons.ButtonResources
import util.MathUtils
import vectors.ClockIcons

internal class NextExamCardContent(
    private final val gradientColors: List<Color>,
    private final val selected: ExamDto?,
    private final val arabic: Boolean,
    private final val status: ExamStatus,
    private final val now: Long,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    override fun invoke(
        `$this$Card`: ColumnScope,
        `$composer`: Composer?,
        `$changed`: Int,
    ) = `$composer`!!.invokeComposable {
        // The background comes before the padding, so the gradient fills the whole rounded 22 dp
        // shape and the content sits 18 dp inside it.
        Column(modifier = Modifier.fillMaxWidth().background(Brush.linearGradient(gradientColors), RoundedCornerShape(22.dp)).padding(18.dp)) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = if (selected == null) Icons.Filled.EventAvailable else ButtonResources.icon(),
                    contentDescription = null,
                    tint = Color.White,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Weight 1 lets the title take the rest of the row, which pushes the in-progress
                // badge to the far end.
                Text(
                    text = stringResource(R.string.lbl_upcoming_exams),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
                // The badge appears only when the status passed in is IN_PROGRESS, drawn as a pill
                // with a 20 percent white background.
                if (status === ExamStatus.IN_PROGRESS) {
                    Text(
                        text = stringResource(R.string.exam_in_progress_note),
                        modifier = Modifier
                            .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(50))
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            // With no selected exam, only the empty message is shown and no countdown is drawn.
            if (selected === null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(text = stringResource(R.string.msg_no_exams), color = Color.White, style = MaterialTheme.typography.bodyLarge)
            } else {
                Spacer(modifier = Modifier.height(10.dp))
                Text(text = selected.subject, color = Color.White, style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(6.dp))
                // The arabic flag chooses between the Arabic and English day names, and the date
                // formatted by formatExamDate is appended after a space.
                InfoRow(
                    icon = ButtonResources.icon(),
                    message = (if (arabic) selected.dayAr else selected.dayEn) + " " + formatExamDate(selected.date),
                )
                // Start and end times are formatted with the same arabic flag and joined by an en
                // dash, with the minutes unit string in parentheses.
                InfoRow(
                    icon = ClockIcons.clockIcon(),
                    message = "${formatExamTime(selected.start, arabic)} – ${formatExamTime(selected.end, arabic)} (${stringResource(R.string.unit_minutes)})",
                )
                InfoRow(icon = MathUtils.bookIcon(), message = selected.room)
                Spacer(modifier = Modifier.height(10.dp))
                // Live exams count down to their end, all others to their start.
                val label = stringResource(
                    if (status === ExamStatus.IN_PROGRESS) R.string.lbl_ends_in
                    else R.string.lbl_starts_in,
                )
                // The label is centred through ColumnScope's align, while the rows above stay
                // start-aligned.
                Text(
                    text = label,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // The target is chosen from examStatus(selected, now), while the label above is
                    // chosen from the status parameter. The two are computed separately.
                    val target = (if (examStatus(selected, now) === ExamStatus.IN_PROGRESS) Instant.parse(selected.endsAt).toEpochMilli() else Instant.parse(selected.startsAt).toEpochMilli())
                    // A target already passed gives zero instead of a negative value. For example,
                    // a target 1000 ms before now shows 0.
                    val clamped = (target - now).let { if (it < 0L) 0L else it }
                    // Because now is a fixed constructor value, the countdown only changes when
                    // the caller rebuilds this content with a new now.
                    showCountdown(millis = clamped)
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The questions note appears in both branches, after either the exam details or the
            // empty message.
            Text(text = stringResource(R.string.msg_questions_note), color = Color.White, style = MaterialTheme.typography.labelLarge)
        }
    }
}
