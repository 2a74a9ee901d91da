package app.files

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class PageLoadTask(private val r: LazyListState, private val i: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Jumps to item i without animation.
     */
    suspend fun run() { r.scrollToItem(i) }

    /** The same, as a coroutine body (ResetLoadingTask launches it from Java). */
    override suspend fun invoke(scope: CoroutineScope) = run()
}
