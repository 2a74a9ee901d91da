package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a date line. */
fun calendarIcon(): ImageVector = Icons.Filled.CalendarMonth
