/*
 * Renders five fixed pieces of composable content, chosen by the instance's variant: a title text
 * and four icon-plus-label button bodies. Each call treats its second argument as the Composer and
 * its third as change flags, and either skips to the group end or emits Text, Icon and Spacer
 * through invokeComposable. The companion creates one shared instance per variant. The Quiz vector
 * is drawn by hand on first use and kept in a companion field, so every instance reuses it.
 */
package app.files

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invokeComposable

/**
 * variant selects the branch of invoke. Values 0 to 3 each have their own branch, and any other
 * value, including the 4 used by askAiButtonBlock, takes the else branch.
 */
class LectureComposables(val variant: Int) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * p1 is never read. p2 must be a Composer and p3 a Number, or the casts throw
     * ClassCastException. For example, flags 16 give (16 and 0x11) == 16 and may skip, while flags
     * 17 give 17 and always redraw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // A plain Modifier with nothing chained, used only for the spacer widths below.
        val baseModifier = Modifier
        when (variant) {
            0 -> {
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                // Nothing changed and the composer may skip: leave the group as it is
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.invokeComposable { Text(
                        stringResource(2131820761),
                        style = MaterialTheme.typography.titleMedium,
                    ) }
                }
            }
            1 -> {
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon is built once and cached
                    var quizIcon = cachedQuizIcon
                    // The field is null only before the first build. Because it lives in the
                    // companion, later compositions of any instance go straight to drawing.
                    if (quizIcon == null) {
                        // The 24 by 24 viewport matches the 24.dp size, so one path unit maps to
                        // one dp.
                        val iconBuilder = ImageVector.Builder("Filled.Quiz", 24.dp, 24.dp, 24f, 24f, autoMirror = false)
                        val black = Color.Black
                        val blackSolidColor = SolidColor(black)

                        // First path: an L-shaped strip that runs down the left side from (2,6) to
                        // (2,20) and along the bottom to (18,22). Its lower-left corner is
                        // rounded, and it is filled black.
                        val helperBuilder = PathBuilder()
                        helperBuilder.moveTo(4.0f, 6.0f)
                        helperBuilder.horizontalLineTo(2.0f)
                        helperBuilder.verticalLineToRelative(14.0f)
                        helperBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        helperBuilder.horizontalLineToRelative(14.0f)
                        helperBuilder.verticalLineToRelative(-2.0f)
                        helperBuilder.horizontalLineTo(4.0f)
                        helperBuilder.verticalLineTo(6.0f)
                        helperBuilder.close()
                        iconBuilder.addPath(helperBuilder.nodes, fill = blackSolidColor)

                        // The second path opens with a rounded rectangle from (6,2) to (22,18).
                        // The further subpaths below sit inside it.
                        val nestedSolidColor = SolidColor(black)
                        val secondaryHelper = PathBuilder()
                        secondaryHelper.moveTo(20.0f, 2.0f)
                        secondaryHelper.horizontalLineTo(8.0f)
                        secondaryHelper.curveTo(6.9f, 2.0f, 6.0f, 2.9f, 6.0f, 4.0f)
                        secondaryHelper.verticalLineToRelative(12.0f)
                        secondaryHelper.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        secondaryHelper.horizontalLineToRelative(12.0f)
                        secondaryHelper.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        secondaryHelper.verticalLineTo(4.0f)
                        secondaryHelper.curveTo(22.0f, 2.9f, 21.1f, 2.0f, 20.0f, 2.0f)
                        secondaryHelper.close()
                        // A small closed round shape near (14,14), made of four curves.
                        secondaryHelper.moveTo(14.01f, 15.0f)
                        secondaryHelper.curveToRelative(-0.59f, 0.0f, -1.05f, -0.47f, -1.05f, -1.05f)
                        secondaryHelper.curveToRelative(0.0f, -0.59f, 0.47f, -1.04f, 1.05f, -1.04f)
                        secondaryHelper.curveToRelative(0.59f, 0.0f, 1.04f, 0.45f, 1.04f, 1.04f)
                        secondaryHelper.curveTo(15.04f, 14.53f, 14.6f, 15.0f, 14.01f, 15.0f)
                        secondaryHelper.close()
                        // A longer closed outline above that shape, starting at (16.51,8.83) and
                        // returning there through relative curves and one line.
                        secondaryHelper.moveTo(16.51f, 8.83f)
                        secondaryHelper.curveToRelative(-0.63f, 0.93f, -1.23f, 1.21f, -1.56f, 1.81f)
                        secondaryHelper.curveToRelative(-0.13f, 0.24f, -0.18f, 0.4f, -0.18f, 1.18f)
                        secondaryHelper.horizontalLineToRelative(-1.52f)
                        secondaryHelper.curveToRelative(0.0f, -0.41f, -0.06f, -1.08f, 0.26f, -1.65f)
                        secondaryHelper.curveToRelative(0.41f, -0.73f, 1.18f, -1.16f, 1.63f, -1.8f)
                        secondaryHelper.curveToRelative(0.48f, -0.68f, 0.21f, -1.94f, -1.14f, -1.94f)
                        secondaryHelper.curveToRelative(-0.88f, 0.0f, -1.32f, 0.67f, -1.5f, 1.23f)
                        secondaryHelper.lineToRelative(-1.37f, -0.57f)
                        secondaryHelper.curveTo(11.51f, 5.96f, 12.52f, 5.0f, 13.99f, 5.0f)
                        secondaryHelper.curveToRelative(1.23f, 0.0f, 2.08f, 0.56f, 2.51f, 1.26f)
                        secondaryHelper.curveTo(16.87f, 6.87f, 17.08f, 7.99f, 16.51f, 8.83f)
                        secondaryHelper.close()
                        iconBuilder.addPath(secondaryHelper.nodes, fill = nestedSolidColor)

                        // build() turns the collected paths into the finished vector. Storing it
                        // in the companion lets later calls skip all of the path code.
                        quizIcon = iconBuilder.build()
                        cachedQuizIcon = quizIcon
                    }
                    // No content description is passed; the label text next to the icon follows
                    // it.
                    composer.invokeComposable { Icon(quizIcon, null) }
                    // The quiz row uses an 8.dp gap, while the other icon rows use 6.dp.
                    composer.invokeComposable { Spacer(baseModifier.width(8.dp)) }
                    composer.invokeComposable { Text(
                        stringResource(2131820875),
                    ) }
                }
            }
            2 -> {
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.invokeComposable { Icon(Icons.Filled.School, null) }
                    composer.invokeComposable { Spacer(baseModifier.width(6.dp)) }
                    composer.invokeComposable { Text(
                        stringResource(2131820593),
                    ) }
                }
            }
            3 -> {
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.invokeComposable { Icon(Icons.Filled.Refresh, null) }
                    composer.invokeComposable { Spacer(baseModifier.width(6.dp)) }
                    composer.invokeComposable { Text(
                        stringResource(2131820654),
                    ) }
                }
            }
            else -> {
                val composer = p2 as Composer
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.invokeComposable { Icon(Icons.Filled.SmartToy, null) }
                    composer.invokeComposable { Spacer(baseModifier.width(6.dp)) }
                    composer.invokeComposable { Text(
                        stringResource(2131820854),
                    ) }
                }
            }
        }
    }

    companion object {
        /** The Quiz icon, built on first use. */
        private var cachedQuizIcon: ImageVector? = null

        @JvmField
        val titleBlock = LectureComposables(variant = 0)

        @JvmField
        val quizButtonBlock = LectureComposables(variant = 1)

        @JvmField
        val backButtonBlock = LectureComposables(variant = 2)

        @JvmField
        val retryButtonBlock = LectureComposables(variant = 3)

        /**
         * Variant 4 has no branch of its own and reaches the else branch of invoke.
         */
        @JvmField
        val askAiButtonBlock = LectureComposables(variant = 4)
    }
}
