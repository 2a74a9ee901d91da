package app.files

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** The two steps of drawing an icon that Java code (ListIconComposable) can call. */
object FileIcons {
    /** A 24 dp material icon of one black path. */
    @JvmStatic
    fun vector(name: String, autoMirror: Boolean, nodes: List<PathNode>): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)
            .addPath(nodes, fill = SolidColor(Color.Black))
            .build()

    /** Icon(vector, description) in the content color. */
    @JvmStatic
    @Composable
    fun icon(vector: ImageVector, description: String?) = Icon(vector, description)
}
