/*
 * Provides three composable slot bodies selected by kind. Kind 0 shows a text from a string
 * resource, kind 1 shows an EmptyState with a books icon and another string, and any other kind
 * shows StateViews.statusRow. The companion keeps one shared instance per kind.
 */
package app.courses.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.LibraryBooks
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.invokeComposable
import app.ui.components.EmptyState
import components.StateViews

class CourseSlotLambda(@JvmField val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? = when (kind) {
        0 -> {
            // o2 holds the change flags and o is not read. With flags 16 and the composer
            // skipping, the body is skipped, while flags 0 or 17 always draw it.
            val r = o1 as Composer; val k = (o2 as Number).toInt()
            // 2131820598: recurso de texto del botón
            if ((k and 17) == 16 && r.skipping) r.skipToGroupEnd()
            else r.invokeComposable { Text(stringResource(2131820598)) }
            Unit
        }
        1 -> {
            val r = o1 as Composer; val k = (o2 as Number).toInt()
            if ((k and 17) == 16 && r.skipping) r.skipToGroupEnd()
            else r.invokeComposable { EmptyState(Icons.AutoMirrored.Filled.LibraryBooks, stringResource(2131820647)) }
            Unit
        }
        else -> {
            val r = o1 as Composer; val k = (o2 as Number).toInt()
            if ((k and 17) == 16 && r.skipping) r.skipToGroupEnd()
            else StateViews.statusRow(null, r, 0)
            Unit
        }
    }
    companion object {
        @JvmField val BUTTON_SLOT = CourseSlotLambda(0)
        @JvmField val ITEM_SLOT = CourseSlotLambda(1)
        @JvmField val DEFAULT_SLOT = CourseSlotLambda(2)
    }
}
