package app.files

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Handles one gesture: while two or more pointers are down it applies pinch zoom (clamped to 1..4)
 * and horizontal pan (clamped to the zoomed width); once zoom is back to about 1 the offset is reset.
 */
class GestureSettleJob(
    val zoom: MutableFloatState,
    val offset: MutableFloatState,
) {
    suspend fun AwaitPointerEventScope.run() {
        var eventResult: Any?
        awaitFirstDown(requireUnconsumed = false)
        eventResult = awaitPointerEvent(PointerEventPass.Main)
        while (true) {
            val event = eventResult as PointerEvent
            val pointers = event.changes
            val pointersCount = pointers.count { it.pressed }
            if (pointersCount >= 2) {
                val currentZoom = zoom.floatValue
                val currentSize = event.calculateCentroidSize(true)
                val previousSize = event.calculateCentroidSize(false)
                // If either span is zero, the factor is 1, which avoids division by zero. For
                // example, spans of 150 and 100 give 1.5, and zoom 3 × 1.5 = 4.5 is clamped to 4.
                val zoomChange = if (currentSize == 0.0f || previousSize == 0.0f) 1.0f else currentSize / previousSize
                zoom.floatValue = (currentZoom * zoomChange).coerceIn(1.0f, 4.0f)
                val width = size.width.toFloat()
                // For example, zoom 2 on a width of 1000 gives (2 − 1) × 1000 / 2 = 500, so the
                // offset stays within ±500. At zoom 1 it is pinned to 0.
                val maxOffsetX = (zoom.floatValue - 1.0f) * width / 2.0f
                val currentOffset = offset.floatValue
                // No centroid (no pointer pressed before and after) gives no pan
                val pan = event.calculatePan()
                offset.floatValue = (pan.x + currentOffset).coerceIn(-maxOffsetX, maxOffsetX)
                for (pointer in pointers) {
                    pointer.consume()
                }
            }

            // The gesture keeps reading events while any pointer is down, even a single one.
            // Single-pointer moves change nothing.
            val pointerDown = pointers.any { it.pressed }
            if (pointerDown) {
                eventResult = awaitPointerEvent(PointerEventPass.Main)
                continue
            }

            // The 1.01 tolerance covers float drift after pinching back. Zoom itself is left
            // unchanged.
            if (zoom.floatValue <= 1.01f) offset.floatValue = 0.0f
            return
        }
    }
}
