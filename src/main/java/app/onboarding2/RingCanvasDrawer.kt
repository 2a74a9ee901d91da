/*
 * Paints the onboarding scrim as a Canvas draw block. When a target rectangle is given, it clears
 * a rounded hole around it and strokes a ring on the hole's edge.
 */
package app.onboarding2

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** Fills the canvas with the background color and draws a ring around the highlighted rectangle. */
class RingCanvasDrawer(
    @JvmField val backgroundColor: Long,
    @JvmField val rect: Rect?,
    @JvmField val strokeWidth: Float,
    @JvmField val ringColor: Long
) : (Any?) -> Any? {
    override fun invoke(scopeArg: Any?): Any? {
        val canvas = scopeArg as DrawScope
        canvas.drawRect(Color(backgroundColor.toULong()))
        val rect = this.rect
        if (rect != null) {
            val left = rect.left
            val strokeWidth = this.strokeWidth
            // Example: a rect at (100, 200), 50 by 40, with strokeWidth 16 gives topLeft (84,
            // 184), size 82 by 72 and corner radius 32.
            val topLeft = Offset(left - strokeWidth, rect.top - strokeWidth)
            val width = rect.width
            val two = 2f
            val doubled = strokeWidth * two
            val size = Size(width + doubled, rect.height + doubled)
            val cornerRadius = CornerRadius(doubled, doubled)
            // The cut-out: cleared out of the scrim, so the target shows undimmed.
            canvas.drawRoundRect(Color.White, topLeft, size, cornerRadius, blendMode = BlendMode.Clear)
            // The ring stroke is half the gap wide, 8 px in the example, and is centered on the
            // outline of the cleared hole.
            val strokeStyle = Stroke(width = strokeWidth / two)
            canvas.drawRoundRect(Color(ringColor.toULong()), topLeft, size, cornerRadius, strokeStyle)
        }
        return Unit
    }
}
