/*
 * Screen state for the semester list: load flags, current context and rows.
 */
package app.semesters

import app.push.CacheConfig

data class SemestersUiState(
    val loading: Boolean,
    val error: Boolean,
    val context: CacheConfig,
    val rows: List<SemesterRow>
)
