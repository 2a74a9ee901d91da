/*
 * Draws one row of an exam card: a numbered circle, a two-line text column and a status pill at
 * the end. Everything the row shows comes in through the constructor, so invoke reads no other
 * state. The caller picks the pill's string resource and colours, and this class only applies
 * them. Status matters only for dimming: a completed exam draws both text lines at 60% alpha, and
 * any other status draws them at full strength. Date and time text comes from formatExamDate and
 * formatExamTime, and the arabic flag both picks the day name and is passed on to the time
 * formatter.
 */
package app.exam.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.content.ExamStatus
import com.soltazo.educational.data.remote.ExamDto

/**
 * All display inputs are private vals fixed at construction, so showing different data takes a new
 * instance.
 */
internal class ExamCardContent(
    private val labelResId: Int,
    private val backgroundColor: Color,
    private val textColor: Color,
    private val index: Int,
    private val status: ExamStatus,
    private val exam: ExamDto,
    private val arabic: Boolean,
) {
    /**
     * Composable entry point called with the enclosing ColumnScope; the whole card is one Row
     * padded by 12dp with its children centred vertically.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Numbered circle in front of the exam
            Box(
                modifier =
                    Modifier
                        .size(32.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // index is printed as given, so the caller decides whether numbering starts at 0
                // or 1.
                Text(
                    text = index.toString(),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column all width left after the circle, the spacers and
            // the pill, so the pill stays at the row's end however long the subject is.
            Column(modifier = Modifier.weight(1f)) {
                // alpha is computed once and applied to both lines; for example, a COMPLETED exam
                // draws onSurface at 0.6 alpha, while any other status draws it at 1.0.
                val alpha = if (status == ExamStatus.COMPLETED) 0.6f else 1f
                Text(
                    text = exam.subject,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
                    style = MaterialTheme.typography.titleSmall,
                )
                // Detail line runs label, date, start – end time and location, joined by bullets.
                // The arabic flag picks dayAr over dayEn and is passed to both time calls.
                Text(
                    text =
                        "${if (arabic) exam.dayAr else exam.dayEn} ${formatExamDate(exam.date)} • " +
                            "${formatExamTime(exam.start, arabic)} – ${formatExamTime(exam.end, arabic)} • ${exam.room}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = alpha),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // labelResId is resolved during composition and must name a string resource; the
            // pill's background is applied before its padding, so the colour fills the 10dp by 4dp
            // padded area, and 50 percent corners make it fully rounded.
            val statusText = stringResource(labelResId)
            Text(
                text = statusText,
                modifier =
                    Modifier
                        .background(backgroundColor, RoundedCornerShape(50))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                color = textColor,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
