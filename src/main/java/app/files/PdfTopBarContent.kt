/*
 * Builds the top bar actions when showTopBar is set: a bookmark toggle for the page in listState,
 * a menu of bookmarked pages that scrolls renderer to the chosen one, and a print button.
 * isBookmarked holds whether that menu is open. When printing returns false, a snackbar shows
 * fileName.
 */
package app.files

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.Bookmarks
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PdfTopBarContent(
    private val showTopBar: Boolean,
    private val actions: PdfAction,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val repository: SnackbarHostState,
    private val fileName: String,
    private val listState: State<Int>,
    private val stateFlow: State<PdfUiState>,
    private val isBookmarked: MutableState<Boolean>,
    private val renderer: LazyListState,
) {
    @Composable
    fun topBarContent(scope: RowScope) {
        if (showTopBar) {
            // The lambda is keyed only on actions, and it reads listState when clicked, so it
            // toggles the page shown at that moment.
            val onToggleBookmark = remember(actions) { { actions.toggleBookmark(listState.value) } }
            IconButton(onClick = onToggleBookmark) {
                // The icon is filled when the current page is in the bookmark set.
                Icon(
                    if (listState.value in stateFlow.value.bookmarks) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                    "Bookmark",
                )
            }
            Box {
                val openMenu = remember { { isBookmarked.value = true } }
                // The button is disabled while there are no bookmarks, so the menu cannot open
                // empty.
                IconButton(onClick = openMenu, enabled = stateFlow.value.bookmarks.isNotEmpty()) {
                    Icon(Icons.Outlined.Bookmarks, "Bookmarks")
                }
                val closeMenu = remember { { isBookmarked.value = false } }
                DropdownMenu(expanded = isBookmarked.value, onDismissRequest = closeMenu) {
                    // Items follow the set's iteration order, and labels are one-based, so page 0
                    // shows as 1.
                    stateFlow.value.bookmarks.forEach { page ->
                        DropdownMenuItem(
                            text = { Text("${page + 1}") },
                            onClick = {
                                coroutineScope.launch { PageLoadTask(renderer, page).run() }
                                isBookmarked.value = false
                            },
                        )
                    }
                }
            }
            val onPrint = remember(actions, context, coroutineScope, repository, fileName) {
                {
                    // A false result from print counts as failure; the snackbar is launched in
                    // coroutineScope, so the click handler does not suspend.
                    if (!actions.print(context)) {
                        coroutineScope.launch { KeyedRepositoryTask(repository, fileName).run() }
                    }
                    // This makes the lambda's result Unit, the type onClick expects.
                    Unit
                }
            }
            IconButton(onClick = onPrint) {
                Icon(Icons.Outlined.Print, "Print")
            }
        }
    }
}
