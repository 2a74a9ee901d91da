package app.onboarding2

import e2.p_2
import j0.t_2

/** Fills the canvas with the background color and draws a ring around the highlighted rectangle. */
class RingCanvasDrawer(
    @JvmField val backgroundColor: Long,
    @JvmField val rect: i0.d_2?,
    @JvmField val strokeWidth: Float,
    @JvmField val ringColor: Long
) : K5.c_2 {
    override fun invoke(scopeArg: Any?): Any? {
        val canvas = scopeArg as l0.d_2
        l0.d_2.C(canvas, backgroundColor, 0L, 0L, 126)
        val rect = this.rect
        if (rect != null) {
            val left = rect.a
            val strokeWidth = this.strokeWidth
            // The ring box grows by strokeWidth on every side. For example, a rect at (100, 200)
            // sized 50x30 with strokeWidth 8 gives topLeft (92, 192) and size 66x46.
            val topLeft = e.c_2.b(left - strokeWidth, rect.b - strokeWidth)
            val width = rect.d()
            val two = 2f
            val doubled = strokeWidth * two
            val size = p_2.b(width + doubled, rect.c() + doubled)
            val cornerRadius = e5.p_2.d(doubled, doubled)
            l0.d_2.m(canvas, t_2.f, topLeft, size, cornerRadius, null, 112)
            // The stroke is half of strokeWidth, for example 4 for 8.
            val strokeStyle = l0.h(strokeWidth / two, 0.0f, 0, 0, 30)
            l0.d_2.m(canvas, ringColor, topLeft, size, cornerRadius, strokeStyle, 224)
        }
        return Unit
    }
}
