package app.course

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * The material3 Icon and Text, and Modifier.size, for the Java slot bodies of the course screen
 * (ComposeScreenLambda): their own JVM names are mangled (Color and Dp parameters), so Java calls
 * them through these.
 */
object SlotViews {
    @JvmStatic
    @Composable
    fun icon(image: ImageVector, description: String?, modifier: Modifier?) {
        Icon(image, description, modifier ?: Modifier)
    }

    @JvmStatic
    @Composable
    fun text(text: String) {
        Text(text)
    }

    @JvmStatic
    fun size(modifier: Modifier, dp: Int): Modifier = modifier.size(dp.dp)
}
