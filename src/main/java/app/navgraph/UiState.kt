/*
 * Immutable snapshot of app-wide UI: loading, preferences, tour step, session end.
 */
package app.navgraph

import app.prefs.PrefsSnapshot

data class AppUiState(
    val loading: Boolean,
    val prefs: PrefsSnapshot,
    val tourStep: Int?,
    val sessionEnded: Boolean,
)
