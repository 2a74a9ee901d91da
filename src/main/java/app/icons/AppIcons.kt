package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the app's lists. */
object AppIcons {
    /** The icon of a semester row. */
    fun semesterIcon(): ImageVector = Icons.Filled.DateRange
}
