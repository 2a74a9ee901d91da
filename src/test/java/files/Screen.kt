/*
 * Finds what is on screen across every window the app has open, not just one activity. It collects
 * each Compose root from the window manager's list of views, forces a layout pass, and then
 * flattens their unmerged semantics trees into one depth-first list. Text lookups, taps that climb
 * to the nearest clickable ancestor and the spinner check all read that list, which is rebuilt on
 * every call, so each result reflects the screen as it is at that moment.
 */
package files

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.util.ReflectionHelpers

/** What a user sees and taps, in every window of the app (dialogs and menus too). */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
object Screen {
    private fun roots(): List<RootForTest> {
        // Reads the window manager's private list of window root views through reflection, which
        // reaches dialogs and popups that live in windows of their own.
        val views = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
        val found = mutableListOf<RootForTest>()
        fun scan(v: View) {
            if (v is RootForTest) found += v
            if (v is ViewGroup) (0 until v.childCount).forEach { scan(v.getChildAt(it)) }
        }
        views.forEach { scan(it) }
        // Compose measures and lays out on the next draw, which Robolectric does not run by itself;
        // lazy lists compose their rows only then.
        found.forEach { it.measureAndLayoutForTest() }
        return found
    }

    private fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { all += n; n.children.forEach { walk(it) } }
        roots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return all
    }

    /**
     * Matches one Text element exactly, or a content description list that holds the same string.
     */
    private fun SemanticsNode.says(text: String) =
        config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true

    fun texts(): List<String> = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The [nth] element that shows [text]; taps (or long-presses) the nearest clickable around it. */
    fun click(text: String, nth: Int = 0, long: Boolean = false): Boolean {
        // nth counts matches in depth-first order, so nth = 1 picks the second element that shows
        // the text; an nth past the end gives null and the call returns false.
        var node: SemanticsNode? = nodes().filter { it.says(text) }.getOrNull(nth)
        val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        while (node != null) {
            // Returns the action's own result; climbing through the parents handles text that sits
            // inside a clickable row or button.
            node.config.getOrNull(action)?.action?.let { return it() }
            node = node.parent
        }
        return false
    }

    /** Taps the clickable inside the card that shows [text] (e.g. an icon button without a label). */
    fun clickInside(text: String): Boolean {
        var card = nodes().firstOrNull { it.says(text) }
        // Climbs from the text to its nearest clickable ancestor, which is taken as the card.
        while (card != null && card.config.getOrNull(SemanticsActions.OnClick) == null) card = card.parent
        // Depth-first over the card's descendants, returning the first clickable one found, so the
        // card's own action is never the one invoked.
        fun inner(n: SemanticsNode): SemanticsNode? =
            n.children.firstNotNullOfOrNull { c -> if (c.config.getOrNull(SemanticsActions.OnClick) != null) c else inner(c) }
        val button = card?.let { inner(it) } ?: return false
        return button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** True while a page or list still shows an indeterminate spinner. */
    fun spinning(): Boolean = nodes().any { n ->
        n.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.let { it.range.endInclusive == 0f } == true
    }
}
