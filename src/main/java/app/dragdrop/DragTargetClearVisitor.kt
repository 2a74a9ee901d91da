/*
 * Visitor for a descendant traversal that clears each attached drag target's child and skips the
 * subtrees under detached nodes.
 */
package app.dragdrop

import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

private val DragTargetClearVisitor: (DragTargetNode) -> TraverseDescendantsAction = { node ->
    if (!node.isAttached) TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
    else { node.child = null; TraverseDescendantsAction.ContinueTraversal }
}
