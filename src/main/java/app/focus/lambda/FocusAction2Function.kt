package app.focus.lambda

import app.channels.BufferedQueue
import app.channels.QueueResult
import app.coroutines.ExecutionContext
import app.delivery.UndeliveredElements
import app.draganddrop.DecorationShadowBuilder
import app.geometry.PackedSize
import app.unit.ScreenDensity
import K5.c_2
import K5.f_2
import kotlin.jvm.internal.i_2

/**
 * Three-argument counterpart, also dispatching on kind with the receiver cast per kind.
 */
class FocusAction2Function(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : i_2(arity, flags, owner, receiver, name, signature), f_2 {
    override fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                if (p1 != null) {
                    // p1 must be null here, or ClassCastException is thrown.
                    throw ClassCastException()
                }
                val size = (p2 as PackedSize).packedValue
                val drawDecoration = p3 as c_2
                val view = this.receiver as ComposeHostView
                val resources = view.context.resources
                // Density and font scale come from the view's current resources, so the drag
                // shadow is drawn at display scale.
                val density = resources.displayMetrics.density
                val fontScale = resources.configuration.fontScale
                val screenDensity = ScreenDensity(density, fontScale)
                val shadowBuilder = DecorationShadowBuilder(screenDensity, size, drawDecoration)
                DragAndDropStarter.startDrag(view, null, shadowBuilder)
            }
            1 -> {
                p1 as Throwable
                val context = p3 as ExecutionContext
                // onUndeliveredElement must be set, or this throws NullPointerException.
                val handler = (this.receiver as BufferedQueue).onUndeliveredElement!!
                UndeliveredElements.notifyUndelivered(handler, p2, context)
                Unit
            }
            else -> {
                p1 as Throwable
                val holder = (p2 as QueueResult).holder
                val context = p3 as ExecutionContext
                val handler = (this.receiver as BufferedQueue).onUndeliveredElement!!
                // The result must hold an element, or this throws NullPointerException.
                val element = QueueResult.getOrNull(holder)!!
                UndeliveredElements.notifyUndelivered(handler, element, context)
                Unit
            }
        }
    }
}
