package app.files

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

class LazyListBuilder(
    val salt: Int,
    val state: PdfViewModel,
    val items: List<*>,
    val selected: Set<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(builder: LazyListScope) {
        val result = builder
        val itemCount = items.size
        val content = LazyGridCell(salt, state, items, selected)
        // One cell is created for each element of items. The cells share salt, state and selected.
        result.items(itemCount, null) { content(this, it, currentComposer, 0) }
    }
}
