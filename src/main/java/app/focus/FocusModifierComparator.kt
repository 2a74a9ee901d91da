@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.focus

// Compose UI's own comparator of focusable children (one-dimensional focus search).
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.isEligibleForFocusSearch
import androidx.compose.ui.node.requireLayoutNode

/**
 * Orders focus targets: active targets come before inactive ones, and two active targets are
 * ordered by the placement order of the first ancestor at which their layout node chains differ.
 */
internal object FocusModifierComparator : Comparator<FocusTargetNode> {
    /**
     * Active targets sort before inactive ones, and two inactive targets compare equal.
     */
    override fun compare(o1: FocusTargetNode, o2: FocusTargetNode): Int {
        return when {
            o1.isEligibleForFocusSearch && o2.isEligibleForFocusSearch -> {
                val o1Node = o1.requireLayoutNode()
                val o2Node = o2.requireLayoutNode()

                // A target compared with itself is equal, so its chain is never walked.
                if (o1Node == o2Node) return 0

                // Each chain runs from the root down to the node itself, so the first entry at
                // which the two chains differ decides which one comes first.
                val o1Parents = generateSequence(o1Node) { it.parent }.toList().reversed()
                val o2Parents = generateSequence(o2Node) { it.parent }.toList().reversed()

                val limit = minOf(o1Parents.size, o2Parents.size)
                for (i in 0 until limit) {
                    if (o1Parents[i] != o2Parents[i]) {
                        // The first differing entries are ordered by rank alone; deeper entries
                        // are never consulted.
                        return o1Parents[i].placeOrder.compareTo(o2Parents[i].placeOrder)
                    }
                }
                // This is reached when one chain is a prefix of the other, meaning one node is the
                // other's ancestor.
                error("Could not find a common ancestor between the two FocusModifiers.")
            }
            // We prefer active focus modifier nodes.
            o1.isEligibleForFocusSearch -> -1
            o2.isEligibleForFocusSearch -> 1
            else -> 0
        }
    }
}
