/*
 * Returns Material's filled Schedule vector on each call, keeping no state between calls.
 */
package vectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.ui.graphics.vector.ImageVector

/** The clock icon of the next-exam card's time line. */
object ClockIcons {
    fun clockIcon(): ImageVector = Icons.Filled.Schedule
}
