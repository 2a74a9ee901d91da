package exam

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Taps what a user taps: the clickable element that holds a given text. */
object ScreenClicks {
    fun click(activity: Activity, text: String): Boolean {
        val root = (findCompose(activity.window.decorView)?.getChildAt(0) as? RootForTest) ?: return false
        var found: SemanticsNode? = null
        fun walk(node: SemanticsNode) {
            if (found != null) return
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) found = node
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
}
