/*
 * Bundles everything the home screen renders into one immutable value; exam stays null when no
 * exam result is held.
 */
package app.reader

import app.prefs.PrefsSnapshot
import app.push.CacheConfig
import app.push.CatalogState
import app.push.CourseItem
import com.soltazo.educational.data.remote.NotificationDto

data class HomeUiState(
    val prefs: PrefsSnapshot,
    val catalog: CatalogState,
    val semester: CacheConfig,
    val courses: List<CourseItem>,
    val notifications: List<NotificationDto>,
    val exam: ExamSnapshot?
)
