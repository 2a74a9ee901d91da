package app.files

import Q.b0_2
import w.S0_2

/**
 * Handles one gesture: while two or more pointers are down it applies pinch zoom (clamped to 1..4)
 * and horizontal pan (clamped to the zoomed width); once zoom is back to about 1 the offset is reset.
 */
class GestureSettleJob(
    val zoom: b0_2,
    val offset: b0_2,
    completion: A5.d_2?
) : C5.h(2, completion), K5.e_2 {
    var label = 0
    var pointerScope: Any? = null

    override fun invoke(scopeArg: Any?, completionArg: Any?): Any? {
        val scope = scopeArg as u0.B_2
        return (j(completionArg as A5.d_2, scope) as GestureSettleJob).m(w5.A_2.a)
    }

    override fun j(completion: A5.d_2, value: Any?): A5.d_2 {
        val job = GestureSettleJob(zoom, offset, completion)
        job.pointerScope = value
        return job
    }

    override fun m(result: Any?): Any? {
        val suspended = B5.a_2.COROUTINE_SUSPENDED
        val scope: u0.B_2
        var eventResult: Any?
        when (label) {
            0 -> {
                w5.a_2.e(result)
                scope = pointerScope as u0.B_2
                // The scope is stored before each suspension, so a resumed call can read it back.
                pointerScope = scope
                label = 1
                if (S0_2.c(scope, this, 2) === suspended) {
                    return suspended
                }
                pointerScope = scope
                label = 2
                eventResult = scope.a(u0.i_2.Main, this)
                if (eventResult === suspended) {
                    return suspended
                }
            }
            1 -> {
                scope = pointerScope as u0.B_2
                w5.a_2.e(result)
                pointerScope = scope
                label = 2
                eventResult = scope.a(u0.i_2.Main, this)
                if (eventResult === suspended) {
                    return suspended
                }
            }
            2 -> {
                scope = pointerScope as u0.B_2
                w5.a_2.e(result)
                eventResult = result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            val event = eventResult as u0.h
            val pointers = event.a
            val pointersCount = pointers.count { (it as u0.q_2).d }
            if (pointersCount >= 2) {
                val currentZoom = zoom.h()
                val currentSize = e.c_2.f(event, true)
                val previousSize = e.c_2.f(event, false)
                // If either span is zero, the factor is 1, which avoids division by zero. For
                // example, spans of 150 and 100 give 1.5, and zoom 3 × 1.5 = 4.5 is clamped to 4.
                val zoomChange = if (currentSize == 0.0f || previousSize == 0.0f) 1.0f else currentSize / previousSize
                zoom.j(s0.c_2.o(currentZoom * zoomChange, 1.0f, 4.0f))
                // The width sits in the upper 32 bits of the packed size.
                val width = (scope.n.F shr 32).toInt().toFloat()
                // For example, zoom 2 on a width of 1000 gives (2 − 1) × 1000 / 2 = 500, so the
                // offset stays within ±500. At zoom 1 it is pinned to 0.
                val maxOffsetX = (zoom.h() - 1.0f) * width / 2.0f
                val currentOffset = offset.h()
                val centroid = e.c_2.e(event, true)
                // 9205357640488583168L is the packed (NaN, NaN) value: no centroid, so no pan
                val pan = if (i0.c_2.c(centroid, 9205357640488583168L)) 0L else i0.c_2.h(centroid, e.c_2.e(event, false))
                offset.j(s0.c_2.o(i0.c_2.e(pan) + currentOffset, -maxOffsetX, maxOffsetX))
                for (pointer in pointers) {
                    (pointer as u0.q_2).a()
                }
            }

            // The gesture keeps reading events while any pointer is down, even a single one.
            // Single-pointer moves change nothing.
            val pointerDown = pointers.any { (it as u0.q_2).d }
            if (pointerDown) {
                pointerScope = scope
                label = 2
                eventResult = scope.a(u0.i_2.Main, this)
                if (eventResult === suspended) {
                    return suspended
                }
                continue
            }

            // The 1.01 tolerance covers float drift after pinching back. Zoom itself is left
            // unchanged.
            if (zoom.h() <= 1.01f) offset.j(0.0f)
            return w5.A_2.a
        }
    }
}
