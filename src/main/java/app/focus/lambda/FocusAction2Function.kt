@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focus.lambda

// Library code under the names this copy reads it by: Compose UI's drag start and kotlinx
// coroutines' BufferedChannel cancellation handlers.
import androidx.compose.ui.draganddrop.ComposeDragShadowBuilder as DecorationShadowBuilder
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.geometry.Size as PackedSize
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.AndroidComposeView as ComposeHostView
import androidx.compose.ui.platform.AndroidComposeViewStartDragAndDropN as DragAndDropStarter
import androidx.compose.ui.unit.Density as ScreenDensity
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.internal.callUndeliveredElement
import kotlin.coroutines.CoroutineContext as ExecutionContext
import kotlin.jvm.internal.FunctionReferenceImpl

private typealias BufferedQueue = BufferedChannel<Any?>
private typealias QueueResult = ChannelResult<Any?>
private typealias c_2 = DrawScope.() -> Unit

private object UndeliveredElements {
    fun notifyUndelivered(handler: (Any?) -> Unit, element: Any?, context: ExecutionContext) =
        handler.callUndeliveredElement(element, context)
}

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
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = b(p1, p2, p3)

    fun b(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                if (p1 != null) {
                    // p1 must be null here, or ClassCastException is thrown.
                    throw ClassCastException()
                }
                val size = p2 as PackedSize
                @Suppress("UNCHECKED_CAST")
                val drawDecoration = p3 as c_2
                val view = this.receiver as ComposeHostView
                val resources = view.context.resources
                // Density and font scale come from the view's current resources, so the drag
                // shadow is drawn at display scale.
                val density = resources.displayMetrics.density
                val fontScale = resources.configuration.fontScale
                val screenDensity = ScreenDensity(density, fontScale)
                val shadowBuilder = DecorationShadowBuilder(screenDensity, size, drawDecoration)
                DragAndDropStarter.startDragAndDrop(view, p1 as DragAndDropTransferData, shadowBuilder)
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
                val element = QueueResult(holder).getOrNull()!!
                UndeliveredElements.notifyUndelivered(handler, element, context)
                Unit
            }
        }
    }
}
