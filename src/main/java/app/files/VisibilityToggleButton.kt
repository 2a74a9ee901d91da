/*
 * Renders button content that switches on isVisible. Variant 0 shows a play icon when isVisible is
 * true and an eye icon otherwise, followed by a 6.dp gap and a label. Every other variant shows
 * only a label. Both variants pick their string resource from isVisible. The two icon vectors are
 * built by hand on first use and kept in a private companion, so all instances share them.
 */
package app.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invokeComposable

/**
 * variant picks the layout, and isVisible picks both the icon and the string resource within it.
 */
class VisibilityToggleButton(
    val variant: Int,
    val isVisible: Boolean,
) : Function3<RowScope, Composer, Int, Unit> {
    /**
     * Skipping happens only when the flags have bit 4 set and bit 0 clear, as with 16, and the
     * composer allows it. Flags of 0 or 17 always redraw.
     */
    override fun invoke(buttonScope: RowScope, composer: Composer, flags: Int) {
        val isVisible = this.isVisible
        when (variant) {
            0 -> {
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both icons are built once and cached
                    var icon: ImageVector?
                    if (isVisible) {
                        icon = cachedPlayIcon
                        if (icon == null) {
                            // The play icon is a triangle from (8,5) down to (8,19) and across to
                            // (19,12), filled black. Its nodes are added directly instead of
                            // through PathBuilder.
                            val iconBuilder = ImageVector.Builder("Filled.PlayArrow", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
                            val fill = SolidColor(Color.Black)
                            val nodes = ArrayList<PathNode>(32)
                            nodes.add(PathNode.MoveTo(8.0f, 5.0f))
                            nodes.add(PathNode.RelativeVerticalTo(14.0f))
                            nodes.add(PathNode.RelativeLineTo(11.0f, -7.0f))
                            nodes.add(PathNode.Close)
                            iconBuilder.addPath(nodes, fill = fill)
                            icon = iconBuilder.build()
                            cachedPlayIcon = icon
                        }
                    } else {
                        icon = cachedVisibilityIcon
                        if (icon == null) {
                            // The eye icon has three subpaths: an outer outline passing through
                            // (1,12) and (23,12), then circles of radius 5 and 3, both centred on
                            // (12,12). Each reflective curve mirrors the previous control point.
                            val iconBuilder = ImageVector.Builder("Filled.Visibility", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
                            val fill = SolidColor(Color.Black)
                            val path = PathBuilder()
                            path.moveTo(12.0f, 4.5f)
                            path.curveTo(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                            path.curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                            path.reflectiveCurveToRelative(9.27f, -3.11f, 11.0f, -7.5f)
                            path.curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                            path.close()
                            path.moveTo(12.0f, 17.0f)
                            path.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                            path.reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f)
                            path.reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f)
                            path.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
                            path.close()
                            path.moveTo(12.0f, 9.0f)
                            path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                            path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                            path.reflectiveCurveToRelative(3.0f, -1.34f, 3.0f, -3.0f)
                            path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                            path.close()
                            iconBuilder.addPath(path.nodes, fill = fill)
                            icon = iconBuilder.build()
                            cachedVisibilityIcon = icon
                        }
                    }
                    // A val copy of the now non-null icon, so the lambda captures a fixed value
                    // instead of the mutable local.
                    val shown = icon
                    composer.invokeComposable { Icon(shown, null) }
                    composer.invokeComposable { Spacer(Modifier.width(6.dp)) }
                    // The label resource also follows isVisible, so the icon and the text switch
                    // together.
                    composer.invokeComposable { Text(
                        stringResource(if (isVisible) 2131820862 else 2131820949),
                    ) }
                }
            }
            else -> {
                // Any variant other than 0 lands here and shows text only.
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This uses the same isVisible choice between two string resources, without an
                    // icon.
                    composer.invokeComposable { Text(
                        stringResource(if (isVisible) 2131820930 else 2131820931),
                    ) }
                }
            }
        }
    }

    /**
     * The caches live on the class, so every instance shares both vectors whatever its variant or
     * isVisible value.
     */
    private companion object {
        /** The two icons, each built on first use. */
        var cachedPlayIcon: ImageVector? = null
        /**
         * This field stays null until some instance renders variant 0 with isVisible false.
         */
        var cachedVisibilityIcon: ImageVector? = null
    }
}
