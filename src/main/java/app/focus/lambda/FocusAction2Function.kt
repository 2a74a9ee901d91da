/*
 * Runs one three-argument action picked by kind, after casting the bound receiver. Kind 0 starts a
 * Compose drag and drop from an AndroidComposeView with a shadow built at the screen's density.
 * Every other kind hands an element to a BufferedChannel's onUndeliveredElement handler, together
 * with the given coroutine context. Those kinds reach the handler only through the private
 * UndeliveredElements helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focus.lambda

// Library code: Compose UI's drag start and kotlinx
// coroutines' BufferedChannel cancellation handlers.
import androidx.compose.ui.draganddrop.ComposeDragShadowBuilder
import androidx.compose.ui.draganddrop.DragAndDropTransferData
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewStartDragAndDropN
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.internal.callUndeliveredElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes element and context to the handler through kotlinx's callUndeliveredElement.
 */
private object UndeliveredElements {
    fun notifyUndelivered(handler: (Any?) -> Unit, element: Any?, context: CoroutineContext) =
        handler.callUndeliveredElement(element, context)
}

/**
 * kind picks the branch. The other arguments go to FunctionReferenceImpl, and receiver is cast
 * differently in each branch.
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
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                // A non-null p1 throws ClassCastException before any work is done.
                if (p1 != null) {
                    throw ClassCastException()
                }
                val size = p2 as Size
                @Suppress("UNCHECKED_CAST")
                val drawDecoration = p3 as DrawScope.() -> Unit
                val view = this.receiver as AndroidComposeView
                val resources = view.context.resources
                val density = resources.displayMetrics.density
                val fontScale = resources.configuration.fontScale
                // Builds Density from the view's display metrics and font scale, for example
                // density 2.75 and font scale 1.0, so the shadow is drawn at the screen's scale.
                val screenDensity = Density(density, fontScale)
                val shadowBuilder = ComposeDragShadowBuilder(screenDensity, size, drawDecoration)
                AndroidComposeViewStartDragAndDropN.startDragAndDrop(view, p1 as DragAndDropTransferData, shadowBuilder)
            }
            1 -> {
                // p1 is only checked to be a Throwable; its value is not passed on.
                p1 as Throwable
                val context = p3 as CoroutineContext
                // The !! throws NullPointerException if the channel has no onUndeliveredElement
                // handler.
                val handler = (this.receiver as BufferedChannel<Any?>).onUndeliveredElement!!
                UndeliveredElements.notifyUndelivered(handler, p2, context)
                Unit
            }
            else -> {
                p1 as Throwable
                // p2 is a boxed ChannelResult. Its holder is unwrapped here and rewrapped below to
                // read the element.
                val holder = (p2 as ChannelResult<Any?>).holder
                val context = p3 as CoroutineContext
                val handler = (this.receiver as BufferedChannel<Any?>).onUndeliveredElement!!
                // getOrNull gives null for a failed or closed result, and the !! then throws
                // instead of calling the handler.
                val element = ChannelResult<Any?>(holder).getOrNull()!!
                UndeliveredElements.notifyUndelivered(handler, element, context)
                Unit
            }
        }
    }
}
