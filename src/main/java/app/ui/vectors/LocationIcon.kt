package app.ui.vectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of a place (an exam room). */
fun locationIcon(): ImageVector = Icons.Filled.LocationOn
