/*
 * Draws the body of one semester entry: an icon, a title built from the normalized key, a
 * course-count line and a check mark when the entry is selected. It holds no state of its own;
 * SemesterRowItem decides selection and passes in the row.
 */
package app.semesters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R
import app.content.VersionKeys
import app.icons.AppIcons

@Composable
internal fun SemesterRowCard(selected: Boolean, row: SemesterRow) {
    Row(Modifier.padding(18.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Icon(AppIcons.semesterIcon(), contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        // Weight 1f lets the text column fill the space between the leading icon and the optional
        // check mark, pushing the mark to the far end.
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.semester_row, VersionKeys.normalizeKey(row.key)), style = MaterialTheme.typography.titleMedium)
            // The raw count goes into courses_count, so a semester with zero courses still shows
            // this line.
            Text(stringResource(R.string.courses_count, row.courses), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        // Only the selected row gets the mark; for others the expanding column takes up the free
        // space.
        if (selected) {
            Icon(Icons.Filled.CheckCircle, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }
    }
}
