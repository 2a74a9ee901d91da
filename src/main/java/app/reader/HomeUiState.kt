package app.reader

import app.content.PrefsSnapshot
import app.push.CacheConfig
import app.push.CatalogState

/**
 * Holds everything the home list renders. exam may be null.
 */
data class HomeUiState(
    val prefs: PrefsSnapshot,
    val catalog: CatalogState,
    val semester: CacheConfig,
    val courses: List<UiCourse>,
    val notifications: List<UiNotification>,
    val exam: UiState?
)
