package navgraph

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
import androidx.compose.ui.text.AnnotatedString

@OptIn(ExperimentalComposeUiApi::class)
/** Taps what a user taps: the clickable element that holds a text (or a content description). */
object Taps {
    /** The texts on the screen once Compose has measured and laid out its latest changes. */
    fun texts(activity: Activity): List<String> {
        layout(activity)
        return support.AppScreen.texts(activity)
    }

    /**
     * Measures and lays out what Compose composed (under Robolectric nothing draws the window, so
     * a change that needs no new window size would wait for a draw).
     */
    fun layout(activity: Activity) {
        (findCompose(activity.window.decorView)?.getChildAt(0) as? RootForTest)?.measureAndLayoutForTest()
    }

    fun tap(activity: Activity, text: String): Boolean {
        val root = (findCompose(activity.window.decorView)?.getChildAt(0) as? RootForTest) ?: return false
        root.measureAndLayoutForTest()
        var found: SemanticsNode? = null
        fun walk(node: SemanticsNode) {
            if (found != null) return
            val texts = node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            if (text in texts) found = node
            node.children.forEach { walk(it) }
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        var node = found
        while (node != null) {
            node.config.getOrNull(SemanticsActions.OnClick)?.action?.let { return it() }
            node = node.parent
        }
        return false
    }

    private fun findCompose(v: View): ComposeView? = when (v) {
        is ComposeView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findCompose(v.getChildAt(it)) }
        else -> null
    }

    /** Types [value] into the text field that now shows [current]. */
    fun type(activity: Activity, current: String, value: String): Boolean {
        val root = (findCompose(activity.window.decorView)?.getChildAt(0) as? RootForTest) ?: return false
        root.measureAndLayoutForTest()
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
