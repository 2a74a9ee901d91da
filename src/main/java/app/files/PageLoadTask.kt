package app.files

import androidx.compose.foundation.lazy.LazyListState

internal class PageLoadTask(private val r: LazyListState, private val i: Int) {
    /**
     * Jumps to item i without animation.
     */
    suspend fun run() { r.scrollToItem(i) }
}
