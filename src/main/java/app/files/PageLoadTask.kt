package app.files

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class PageLoadTask(private val listState: LazyListState, private val index: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Jumps to item index without animation.
     */
    suspend fun run() { listState.scrollToItem(index) }

    /** The same, as a coroutine body (ResetLoadingTask launches it from Java). */
    override suspend fun invoke(scope: CoroutineScope) = run()
}
