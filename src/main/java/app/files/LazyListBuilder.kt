package app.files

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

class LazyListBuilder(
    val widthPx: Int,
    val viewModel: PdfViewModel,
    val pageRatios: List<*>,
    val bookmarks: Set<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(builder: LazyListScope) {
        val itemCount = pageRatios.size
        val content = LazyGridCell(widthPx, viewModel, pageRatios, bookmarks)
        // One cell is created for each element of pageRatios. The cells share widthPx, viewModel and
        // bookmarks.
        builder.items(itemCount, null) { content(this, it, currentComposer, 0) }
    }
}
