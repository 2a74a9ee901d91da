/*
 * Returns Material's filled Info vector on every call, as the information card's icon.
 */
package graphics

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of an information card. */
object InfoIcons {
    fun icon(): ImageVector = Icons.Filled.Info
}
