/*
 * When invoked with a LazyListScope, this lays out the list in a fixed order and forwards its
 * constructor arguments into the content objects for each item. Every file row shares one
 * LectureItemContent, which receives the row index and reads the matching entry of
 * lecture.formats.
 */
package app.files

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import app.navgraph.HomeScreenContent
import com.soltazo.educational.data.remote.LectureGroupDto
import kotlinx.coroutines.CoroutineScope
import items.ItemKey
import screens.ActionContent
import screens.ListItemType
import shared.FooterContent

/** Fills the lecture screen's lazy list: header, a fixed item, one row per file entry and two trailing items. */
class LectureListBuilder(
    val lecture: LectureGroupDto,
    val state: State<LectureUiState>,
    val viewModel: LectureViewModel,
    val onOpenPdf: Function3<Any?, Any?, Any?, Any?>,
    val onOpenPlayer: Function3<Any?, Any?, Any?, Any?>,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val hostState: SnackbarHostState,
    val cannotOpenMessage: String,
    val onQuiz: Function2<Any?, Any?, Any?>,
    val onAskAi: Function1<Any?, Any?>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        val header = HomeScreenContent(lecture, 5, state)
        scope.item { header(this) }
        scope.item { PreviewSingletons.titleLambda.invoke(this, currentComposer, 0) }

        val formats = lecture.formats
        val itemKey = ItemKey(3)
        val count = formats.size
        // Each key comes from the format entry at that index. LazyList requires keys to be unique,
        // so two entries that produce the same key make it throw.
        val key = { index: Int -> itemKey(formats[index]) }
        val contentType = ListItemType(6, formats)
        val fileItem = LectureItemContent(
            formats, viewModel, onOpenPdf, lecture, onOpenPlayer, context, coroutineScope, hostState,
            cannotOpenMessage, state,
        )
        // An empty formats list adds no rows, but the header, the title and the two trailing items
        // still appear.
        scope.items(count, key, contentType) { fileItem(this, it, currentComposer, 0) }

        val actionItem = ActionContent(onQuiz, state, lecture, 4)
        scope.item { actionItem(this) }
        val footerItem = FooterContent(onAskAi, state, 3)
        scope.item { footerItem(this) }
    }
}
