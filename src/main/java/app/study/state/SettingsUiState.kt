package app.study.state

import app.prefs.PrefsSnapshot
import com.soltazo.educational.data.remote.VisitorDto

/**
 * The settings screen: the prefs, the profile the server knows ([visitor], null when none), its
 * load ([loading], [error]), and the profile save ([saving], [errorField], [saved]).
 */
data class SettingsUiState(
    val prefs: PrefsSnapshot = PrefsSnapshot(),
    val visitor: VisitorDto? = null,
    val loading: Boolean = false,
    val error: Boolean = false,
    val saving: Boolean = false,
    val errorField: String? = null,
    val saved: Boolean = false,
)
