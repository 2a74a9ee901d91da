/*
 * Finds an element in the activity's single Compose root by its text and acts on it. A tap climbs
 * from the first matching node to its nearest clickable ancestor, and typing replaces the text of
 * the field whose editable text matches exactly. Both walk the unmerged semantics tree depth-first
 * and return false when nothing fits.
 */
package navgraph

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import support.AppScreen

/** Taps what a user taps: the clickable element that holds a text (or a content description). */
object Taps {
    fun tap(activity: Activity, text: String): Boolean {
        val root = AppScreen.root(activity) ?: return false
        var found: SemanticsNode? = null
        fun walk(node: SemanticsNode) {
            // Stops at the first match in depth-first order; later duplicates are never reached.
            if (found != null) return
            val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            if (text in texts) found = node
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        var node = found
        while (node != null) {
            // Returns the click action's result; the call gives false when no ancestor up to the
            // root is clickable.
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { return it() }
            node = node.parent
        }
        return false
    }

    /** Types [value] into the text field that now shows [current]. */
    fun type(activity: Activity, current: String, value: String): Boolean {
        val root = AppScreen.root(activity) ?: return false
        var found: SemanticsNode? = null
        fun walk(node: SemanticsNode) {
            if (found != null) return
            if (node.config.getOrNull(SemanticsProperties.EditableText)?.text == current) found = node
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return found?.config?.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(value)) ?: false
    }
}
