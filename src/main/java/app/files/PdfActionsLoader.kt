/*
 * Scrolls to the state's start page when it is above zero, then reports each new first visible
 * item index to onPageChanged; run stays suspended while it collects.
 */
package app.files

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

class PdfActionsLoader(private val renderer: LazyListState, private val stateFlow: State<PdfUiState>, private val actions: PdfAction) {
    suspend fun run() {

        val sp = stateFlow.value.startPage
        if (sp > 0) renderer.scrollToItem(sp)
        snapshotFlow { renderer.firstVisibleItemIndex }.collect {
            actions.onPageChanged(it)
        }
    }
}
