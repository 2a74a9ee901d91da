/*
 * Renders the body of a notification card in one of two layouts picked by variant. Variant 0 gives
 * a compact title plus a message cut to three lines. Any other value gives a detailed view with an
 * optional urgent chip, an optional hall line and an author and date footer.
 */
package app.reader

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R
import com.soltazo.educational.data.remote.NotificationDto
import java.text.DateFormat
import java.time.Instant
import java.util.Date

@Composable
fun ColumnScope.NotificationCardContent(notif: NotificationDto, variant: Int) {
    val typography = MaterialTheme.typography
    // Only exactly 0 selects the compact layout; every other number, negatives included, takes the
    // detailed branch.
    if (variant == 0) {
        Column(Modifier.padding(14.dp)) {
            Text(
                text = notif.title,
                style = typography.titleSmall
            )
            // The ellipsis appears only because maxLines caps the message at three lines.
            Text(
                text = notif.message,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = typography.bodyMedium
            )
        }
    } else {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f gives the title the row's leftover width, which pushes the chip to the
                // trailing edge.
                Text(
                    notif.title,
                    modifier = Modifier.weight(1f),
                    style = typography.titleSmall
                )
                // A case-sensitive exact match, so "Urgent" or "URGENT" shows no chip.
                if (notif.importance == "urgent") {
                    Spacer(Modifier.width(8.dp))
                    // The empty onClick makes the chip a label only, and tapping it does nothing.
                    SuggestionChip(
                        onClick = {},
                        label = { Text(stringResource(R.string.urgent)) }
                    )
                }
            }
            Spacer(Modifier.height(4.dp))
            Text(
                notif.message,
                style = typography.bodyMedium
            )
            // A null, empty or whitespace-only hall skips the hall line entirely.
            notif.hall?.takeIf { it.isNotBlank() }?.let {
                Text(
                    stringResource(R.string.notification_hall, it),
                    color = MaterialTheme.colorScheme.primary,
                    style = typography.bodySmall
                )
            }
            // createdAt must parse as an Instant. Any parse failure yields null instead of
            // throwing, and the date is then left out of the footer.
            val formattedDate = runCatching {
                // Medium date with short time, formatted in the device's default locale and time
                // zone.
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(Date.from(Instant.parse(notif.createdAt)))
            }.getOrNull()
            // Nulls are dropped before joining. If only one part is present, it shows without a
            // separator. If both are missing, the line is empty.
            Text(
                listOfNotNull(notif.author, formattedDate).joinToString(" • "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = typography.bodySmall
            )
        }
    }
}
