package app.onboarding2

import M.I1_2
import M.e0_2
import M.g0_2
import Q.p_2
import e.n_2
import y.O_2
import y.r_2

/** Overlay content: the canvas with the highlight ring and the card for the current page. */
class BoxConstraintsLambda(
    @JvmField val density: V0.b_2,
    @JvmField val bounds: i0.d_2?,
    @JvmField val strokeWidth: Float,
    @JvmField val ringColor: Long,
    @JvmField val backgroundColor: Long,
    @JvmField val pageIndex: Int,
    @JvmField val page: PageData,
    @JvmField val onSkip: K5.a_2,
    @JvmField val onPrevious: K5.a_2,
    @JvmField val isLastPage: Boolean,
    @JvmField val onFinish: K5.a_2,
    @JvmField val onNext: K5.a_2
) : K5.f_2 {
    override fun b(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scope as androidx.compose.foundation.layout.c_2
        val composer = composerArg as p_2
        val changed = (changedArg as Number).toInt()
        // Bit 4 or 2 is added only when changed carries no bits under mask 6. The choice depends
        // on composer.f(boxScope).
        val dirty = if ((changed and 6) == 0) changed or (if (composer.f(boxScope)) 4 else 2) else changed
        // Mask 0x13 equals 18 only when bits 0x10 and 0x02 are set and bit 0x01 is clear.
        if ((dirty and 0x13) == 18 && composer.x()) {
            composer.L()
        } else {
            val constraints = boxScope.b
            // Without a bounded height in the constraints, containerHeight falls back to positive
            // infinity.
            val containerHeight = if (V0.a_2.c(constraints)) {
                val maxHeight = V0.a_2.g(constraints)
                boxScope.a.q0(maxHeight)
            } else {
                Float.POSITIVE_INFINITY
            }
            val containerHeightPx = density.A(containerHeight)
            val fillMaxSize = androidx.compose.foundation.layout.d_2.b
            val layer = androidx.compose.ui.graphics.a_2.b(
                fillMaxSize, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, false, 1, 65535
            )
            composer.R(76864765)
            val bounds = this.bounds
            // The drawer is rebuilt when bounds, strokeWidth or ringColor report a change, or when
            // G() returns Q.l_2.a.
            val invalid = composer.f(bounds) or composer.c(strokeWidth) or composer.e(ringColor)
            var drawer = composer.G()
            if (invalid || drawer == Q.l_2.a) {
                drawer = RingCanvasDrawer(backgroundColor, this.bounds, strokeWidth, ringColor)
                composer.b0(drawer)
            }
            val onDraw = drawer as K5.c_2
            composer.p(false)
            n_2.a(layer, onDraw, composer, 0)
            // Alignment and bottom padding of the card depend on whether the target lies in the lower half
            val inLowerHalf = bounds != null && i0.c_2.f(bounds.b()) > containerHeightPx / 2
            val cardArea = androidx.compose.foundation.layout.a_2.h(c0.a_2.b(fillMaxSize, O_2(3, 4)), 16f)
            // In the lower half the card uses c0.b_2.k with no bottom padding; otherwise it uses
            // c0.b_2.q with 72 of bottom padding.
            val boxPolicy = r_2.e(if (inLowerHalf) c0.b_2.k else c0.b_2.q, false)
            val boxHash = composer.P
            val boxLocals = composer.m()
            val boxModifier = c0.a_2.d(composer, cardArea)
            val constructor = A0.j_2.b
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            Q.d_2.T(A0.j_2.f, composer, boxPolicy)
            Q.d_2.T(A0.j_2.e, composer, boxLocals)
            val setHash = A0.j_2.g
            if (composer.O || composer.G() != boxHash) {
                d1.b_2.q(boxHash, composer, boxHash, setHash)
            }
            Q.d_2.T(A0.j_2.d, composer, boxModifier)
            val colors = I1_2.n((composer.k(g0_2.a) as e0_2).p, 0L, composer, 0, 14)
            val elevation = I1_2.o(62, 8f)
            val cardModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.d_2.a,
                0.0f, 0.0f, 0.0f,
                if (inLowerHalf) 0f else 72f,
                7
            )
            I1_2.d(
                cardModifier, null, colors, elevation, null,
                Y.f_2.b(
                    1726500774,
                    CardContentLambda(pageIndex, page, onSkip, onPrevious, isLastPage, onFinish, onNext),
                    composer
                ),
                composer, 196608, 18
            )
            // This closes the box opened by composer.V() above; the card is emitted inside it.
            composer.p(true)
        }
        return Unit
    }
}
