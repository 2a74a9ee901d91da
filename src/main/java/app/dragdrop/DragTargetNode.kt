/*
 * Routes drag-and-drop events through nested drag targets. Each node tracks one descendant in
 * child and forwards events to it, and that descendant forwards them further down. Move events
 * pick the child by testing the pointer against layout bounds, and send entered and exited events
 * as the pointer passes from one target to another.
 */
package app.dragdrop

import android.view.DragEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.traverseDescendants
import kotlin.jvm.internal.Ref

/**
 * Forwards drag events to the descendant drag target that lies under the pointer.
 */
class DragTargetNode : Modifier.Node(), TraversableNode, DelegatableNode {
    /**
     * The descendant currently under the pointer; only dispatchDragMoved sets it, and exit, end
     * and reset clear it.
     */
    var child: DragTargetNode? = null

    override fun onReset() { child = null }

    override val traverseKey: Any get() = DragTargetKey

    fun dispatchDragStarted(info: DragAndDropEvent): Boolean {
        val c = child
        // With no tracked child, false is returned.
        return if (c == null) false else c.dispatchDragStarted(info)
    }

    fun dispatchDragEntered(info: DragAndDropEvent) {
        child?.dispatchDragEntered(info)
    }

    fun dispatchDragExited(info: DragAndDropEvent) {
        child?.dispatchDragExited(info)
        child = null
    }

    fun dispatchDragMoved(info: DragAndDropEvent) {
        val old = child
        val ev: DragEvent = info.toAndroidDragEvent()
        val here = Offset(ev.x, ev.y)
        // The current child is kept while the point stays in its bounds, even if another target
        // overlaps it; only otherwise are descendants searched.
        val newChild: DragTargetNode? =
            if (old != null && old.isPointInside(here)) old
            else if (isAttached) {
                val found = Ref.ObjectRef<TraversableNode>()
                // Only nodes with DragTargetKey are visited, and the first one containing the
                // point stops the search, so in an overlap the node reached first wins.
                traverseDescendants { tn ->
                    val inside = tn.isPointInside(here)
                    if (inside) found.element = tn
                    if (inside) TraverseDescendantsAction.CancelTraversal
                    else TraverseDescendantsAction.ContinueTraversal
                }
                found.element as DragTargetNode?
            } else null

        when {
            newChild != null && old == null -> { newChild.dispatchDragEntered(info); newChild.dispatchDragMoved(info) }
            newChild == null && old != null -> old.dispatchDragExited(info)
            // Here both are non-null and differ: the new target is entered and moved before the
            // old one is exited.
            newChild != old -> {
                newChild?.run { dispatchDragEntered(info); dispatchDragMoved(info) }
                old?.dispatchDragExited(info)
            }
            // The target is unchanged, so only the move is forwarded.
            newChild != null -> newChild.dispatchDragMoved(info)
        }
        child = newChild
    }

    fun dispatchDragEnded(info: DragAndDropEvent) {
        val c = child
        c?.dispatchDragEnded(info)
        // Cleared so the next drag starts with no tracked target.
        child = null
    }

    /** True when the point (in root coordinates) lies inside this attached node's bounds. */
    fun isPointInside(point: Offset): Boolean {
        if (!isAttached) return false
        val coordinates = requireLayoutCoordinates()
        val topLeft = coordinates.positionInRoot()
        val size = coordinates.size
        // The edges are inclusive: with top-left (10, 20) and size 100×50, the point (110, 70)
        // counts as inside.
        return point.x >= topLeft.x && point.x <= topLeft.x + size.width &&
            point.y >= topLeft.y && point.y <= topLeft.y + size.height
    }
}

/** The traverse key shared by the drag targets, so that a traversal visits only them. */
object DragTargetKey
