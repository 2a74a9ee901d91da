/*
 * Draws one of three small exam layouts, chosen by the integer kind. Kind 0 is a header row with
 * an icon and a title, kind 1 is the empty state, and kind 2 is an icon-titled block with a date
 * line. The argument passed to invoke is never read. The companion holds one shared instance per
 * kind, and any kind outside 0 to 2 draws nothing.
 */
package app.exam.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.exam.icons.ExamIcons
import app.icons.CommonIcons
import app.ui.components.ExamsEmptyState
import com.soltazo.educational.R

class ExamItemContent(
    val kind: Int
) : @Composable (Any?) -> Unit {
    /**
     * p1 is ignored, so every call with the same kind emits the same layout whatever value is
     * passed.
     */
    @Composable
    override fun invoke(p1: Any?) {
        // There is no else branch, so a kind other than 0, 1 or 2 composes nothing and raises no
        // error.
        when(kind) {
            0 -> {
                // The 8dp top padding separates this header from whatever sits above it in the
                // list.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(top = 8.dp)
                ) {
                    // contentDescription is null, so screen readers skip the icon and announce
                    // only the title text beside it.
                    Icon(
                        imageVector = CommonIcons.Header,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.episode_summary_short),
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }
            1 -> ExamsEmptyState(null)
            // No Card is built here: the 16dp padding assumes a caller wraps this Column in its
            // own Card.
            2 -> {
                // Content placed inside a Card
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = ExamIcons.ExamInfo,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = stringResource(R.string.exam_type),
                            style = MaterialTheme.typography.titleSmall
                        )
                    }
                    // This 6dp gap sets the date line below the title row; the date text uses
                    // onSurfaceVariant so it reads as secondary.
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = stringResource(R.string.exam_start_date_time),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }

    /**
     * Instances hold nothing but kind, so these three can be shared and reused freely.
     */
    companion object {
        val ExamItem = ExamItemContent(0)

        val EmptyItem = ExamItemContent(1)

        val CardItem = ExamItemContent(2)
    }
}
