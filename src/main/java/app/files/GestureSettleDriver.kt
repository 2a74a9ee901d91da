/*
 * Feeds each gesture of a pointer input scope, one after another, to a single GestureSettleJob
 * that updates the shared zoom and offset states.
 */
package app.files

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Runs [GestureSettleJob] for the gestures of a pointer input scope. */
class GestureSettleDriver(
    val zoom: MutableFloatState,
    val offset: MutableFloatState,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scopeArg: PointerInputScope) {
                val scope = scopeArg
                // One job serves every gesture of this call, since it keeps no state beyond the
                // shared zoom and offset.
                val job = GestureSettleJob(zoom, offset)
                scope.awaitEachGesture { with(job) { run() } }
    }
}
