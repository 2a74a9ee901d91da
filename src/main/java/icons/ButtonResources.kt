/*
 * Returns Material's filled Event vector on each call of icon(), keeping no state.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.ui.graphics.vector.ImageVector

/** The calendar icon of the next-exam card (its header and its date line). */
object ButtonResources {
    fun icon(): ImageVector = Icons.Filled.Event
}
