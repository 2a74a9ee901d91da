package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons shared by several screens. */
object CommonIcons {
    /** The icon in front of a section header. */
    val Header: ImageVector get() = Icons.Filled.DateRange
}

/** The icon of an empty or unavailable exam schedule. */
fun emptyStateIcon(): ImageVector = Icons.Filled.EventBusy

/** The icon of a time line (start – end). */
fun timeIcon(): ImageVector = Icons.Filled.AccessTime
