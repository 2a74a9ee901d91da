package app.dragdrop

import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction as TraversalControl

/**
 * Skips detached nodes with their subtrees; clears child on attached ones.
 */
private val DragTargetClearVisitor: (DragTargetNode) -> TraversalControl = { node ->
    if (!node.isAttached) TraversalControl.SkipSubtreeAndContinueTraversal
    else { node.child = null; TraversalControl.ContinueTraversal }
}
