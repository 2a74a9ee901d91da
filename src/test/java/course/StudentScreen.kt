/*
 * Reads and taps the running app through its Compose semantics. nodes lays out every ComposeView
 * in the activity and walks each one's unmerged semantics tree, collecting texts and content
 * descriptions. texts flattens those, and click uses them to find the node to tap.
 */
package course

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import navgraph.Users
import support.AppScreen

/**
 * The app as a student of batch 46 uses it: registered on the stub server, then the screen's
 * semantics read and tapped.
 */
@OptIn(ExperimentalComposeUiApi::class)
object StudentScreen {
    /** A student of batch 46 registered on the server (its session kept), the tour done. */
    fun student(phone: String) = Users.registeredStudent("Sara", 46, phone)

    /**
     * One semantics node, paired with its shown texts (plus any text being edited) and its content
     * descriptions.
     */
    class Found(val node: SemanticsNode, val texts: List<String>, val descriptions: List<String>)

    /** The semantics nodes of every compose view of the screen (the update banner has its own). */
    fun nodes(activity: Activity): List<Found> {
        val found = mutableListOf<Found>()
        fun walk(node: SemanticsNode) {
            val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
            // A text field's current content counts as one of the node's texts, so typed input can
            // be found.
            val edited = node.config.getOrNull(SemanticsProperties.EditableText)?.text
            found += Found(node, texts + listOfNotNull(edited), node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
            node.children.forEach { walk(it) }
        }
        for (view in composeViews(activity.window.decorView)) {
            // Nothing draws the window under Robolectric: lay out what Compose composed first.
            (view.getChildAt(0) as? RootForTest)?.let { it.measureAndLayoutForTest(); walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        }
        return found
    }

    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { it.texts }

    /** Clicks the nearest clickable node that holds [text]. */
    fun click(activity: Activity, text: String) {
        // Takes the first node holding the text; first throws NoSuchElementException when no node
        // does.
        var node: SemanticsNode? = nodes(activity).first { text in it.texts }.node
        // Walks up through the parents until a node has OnClick, since a text often sits inside
        // the clickable element.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The condition is never true, so this waits the full 500 ms for the click's effects to
        // settle.
        AppScreen.waitUntil(500) { false }
    }

    /**
     * Collects ComposeViews depth-first, without searching inside a ComposeView's own children.
     */
    private fun composeViews(v: View): List<ComposeView> = when (v) {
        is ComposeView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeViews(v.getChildAt(it)) }
        else -> emptyList()
    }
}
