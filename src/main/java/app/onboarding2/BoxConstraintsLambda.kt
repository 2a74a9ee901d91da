/*
 * Lays out the onboarding overlay inside a BoxWithConstraints. The available height decides
 * whether the highlighted target sits in the lower half. A RingCanvasDrawer kept in the composer's
 * remembered slots paints the scrim and ring on an offscreen canvas. A Card holding
 * CardContentLambda is then aligned to the half away from the target. The drawer is reused across
 * passes until one of its checked inputs changes.
 */
package app.onboarding2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.invokeComposable

/** Overlay content: the canvas with the highlight ring and the card for the current page. */
class BoxConstraintsLambda(
    @JvmField val density: Density,
    @JvmField val bounds: Rect?,
    @JvmField val strokeWidth: Float,
    @JvmField val ringColor: Long,
    @JvmField val backgroundColor: Long,
    @JvmField val pageIndex: Int,
    @JvmField val page: PageData,
    @JvmField val onSkip: () -> Unit,
    @JvmField val onPrevious: () -> Unit,
    @JvmField val isLastPage: Boolean,
    @JvmField val onFinish: () -> Unit,
    @JvmField val onNext: () -> Unit
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scope as BoxWithConstraintsScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Bit 4 or 2 is added only when changed carries no bits under mask 6. The choice depends
        // on composer.changed(boxScope).
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(boxScope)) 4 else 2) else changed
        // The body is skipped only when dirty masked with 0x13 equals 18 (bit 1 and bit 4 set, bit
        // 0 clear) and the composer is skipping. With changed = 0 and an unchanged scope, dirty is
        // 2, so the body runs.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val constraints = boxScope.constraints
            // containerHeightPx converts this value back, so it equals maxHeight up to float
            // rounding. An unbounded height becomes infinity, which makes inLowerHalf false.
            val containerHeight = if (constraints.hasBoundedHeight) {
                val maxHeight = constraints.maxHeight
                with(density) { maxHeight.toDp().value }
            } else {
                Float.POSITIVE_INFINITY
            }
            val containerHeightPx = with(density) { containerHeight.dp.toPx() }
            val fillMaxSize = Modifier.fillMaxSize()
            // Offscreen compositing draws the canvas into its own layer, so the BlendMode.Clear
            // cut-out in RingCanvasDrawer erases only the scrim in that layer.
            val layer = fillMaxSize.graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
            composer.startReplaceGroup(76864765)
            val bounds = this.bounds
            // The drawer is rebuilt when bounds, strokeWidth or ringColor report a change, or when
            // rememberedValue() returns Composer.Empty.
            val invalid = composer.changed(bounds) or composer.changed(strokeWidth) or composer.changed(ringColor)
            var drawer = composer.rememberedValue()
            if (invalid || drawer == Composer.Empty) {
                drawer = RingCanvasDrawer(backgroundColor, this.bounds, strokeWidth, ringColor)
                composer.updateRememberedValue(drawer)
            }
            // RingCanvasDrawer implements (Any?) -> Any?. The cast to a DrawScope receiver lambda
            // holds because both are one-argument function types on the JVM.
            @Suppress("UNCHECKED_CAST")
            val onDraw = drawer as DrawScope.() -> Unit
            composer.endReplaceGroup()
            composer.invokeComposable { Canvas(layer, onDraw) }
            // Alignment and bottom padding of the card depend on whether the target lies in the lower half
            val inLowerHalf = bounds != null && bounds.center.y > containerHeightPx / 2
            // safeDrawingPadding keeps the card area clear of system bars and cutouts, then 16 dp
            // is added on every side.
            val cardArea = fillMaxSize.safeDrawingPadding().padding(16.dp)
            // In the lower half the card uses Alignment.TopCenter with no bottom padding; otherwise it uses
            // Alignment.BottomCenter with 72 of bottom padding.
            val cardModifier = Modifier.fillMaxWidth().padding(bottom = if (inLowerHalf) 0.dp else 72.dp)
            composer.invokeComposable {
                Box(cardArea, contentAlignment = if (inLowerHalf) Alignment.TopCenter else Alignment.BottomCenter) {
                    val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                    val elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                    // rememberComposableLambda under key 1726500774 keeps one content instance
                    // across passes and swaps in the new CardContentLambda with the current page
                    // and callbacks.
                    @Suppress("UNCHECKED_CAST")
                    Card(
                        cardModifier, colors = colors, elevation = elevation,
                        content = composableContent<@Composable ColumnScope.() -> Unit>(rememberComposableLambda(
                            1726500774,
                            true,
                            CardContentLambda(pageIndex, page, onSkip, onPrevious, isLastPage, onFinish, onNext),
                        ))
                    )
                }
            }
        }
        return Unit
    }
}
