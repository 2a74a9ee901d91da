/*
 * Immutable PDF screen state; it starts as loading, with no pages, bookmarks or fetch progress.
 */
package app.files

data class PdfUiState(
    val loading: Boolean = true,
    val error: Boolean = false,
    val offline: Boolean = false,
    val fetchPercent: Int? = null,
    val title: String,
    val pageRatios: List<Float> = emptyList(),
    val startPage: Int = 0,
    val bookmarks: Set<Int> = emptySet(),
)
