/*
 * Keeps the screen's own fields in a private MutableStateFlow and exposes uiState, which merges it
 * with PrefsStore's prefs flow. The constructor starts a profile fetch. saveProfile checks the
 * name locally before calling the repository, and it writes a saved visitor both to prefs and to
 * state. logout ends the session on the server first and then clears it locally.
 */
package app.study.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.PrefsStore
import app.push.RegisterResult
import app.push.VisitorRepository
import app.push.VisitorResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The settings screen: the profile (load, edit, save), and log out. */
class SettingsViewModel(
    private val prefs: PrefsStore,
    private val visitors: VisitorRepository,
) : ViewModel() {
    /**
     * The state starts with loading set, so the first frame shows loading before refresh's
     * coroutine has run.
     */
    private val state = MutableStateFlow(SettingsUiState(loading = true))

    /**
     * Updates never set prefs themselves, because combine copies in the latest prefs on every
     * emission. Eagerly starts collecting as soon as the view model is created.
     */
    val uiState: StateFlow<SettingsUiState> = combine(prefs.prefs, state) { p, s -> s.copy(prefs = p) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, SettingsUiState(loading = true))

    init {
        refresh()
    }

    /** Loads the profile the server knows (the retry of the screen). */
    fun refresh() {
        viewModelScope.launch {
            // Each retry clears the old error but keeps the visitor, so a profile loaded earlier
            // stays visible while it reloads.
            state.update { it.copy(loading = true, error = false) }
            when (val result = visitors.fetchCurrentVisitor()) {
                is VisitorResult.Found -> state.update { it.copy(loading = false, visitor = result.visitor) }
                // When no profile is loaded, the visitor becomes null, which differs from Error
                // below, where the previous visitor is kept.
                VisitorResult.NotLoaded -> state.update { it.copy(loading = false, visitor = null) }
                VisitorResult.Error -> state.update { it.copy(loading = false, error = true) }
            }
        }
    }

    /**
     * Saves the profile: the name must match VisitorRepository.namePattern ("name" error); the
     * server's answer names a rejected field; a failure is "network".
     */
    fun saveProfile(name: String, batch: Int?, title: String?) {
        // The pattern is checked on the trimmed name, so surrounding spaces do not fail it.
        if (!VisitorRepository.namePattern.matches(name.trim())) {
            // saved is reset so an earlier success is not shown beside the error. No request is
            // made.
            state.update { it.copy(errorField = "name", saved = false) }
            return
        }
        viewModelScope.launch {
            // The previous error and success are cleared before the call, and saving stays true
            // until one of the branches below resets it.
            state.update { it.copy(saving = true, errorField = null, saved = false) }
            when (val result = visitors.updateProfile(name, batch, title)) {
                is RegisterResult.Registered -> {
                    // The visitor is written to prefs, which reaches uiState through combine, and
                    // is then written to the screen state.
                    prefs.saveVisitor(result.visitor)
                    state.update { it.copy(saving = false, visitor = result.visitor, saved = true) }
                }
                is RegisterResult.Invalid -> state.update { it.copy(saving = false, errorField = result.field) }
                RegisterResult.RateLimited -> state.update { it.copy(saving = false, errorField = "rate") }
                RegisterResult.Error -> state.update { it.copy(saving = false, errorField = "network") }
            }
        }
    }

    /** Ends the session on the server and here; the nav host then goes back to "welcome". */
    fun logout() {
        // The local session is cleared only after the server call returns.
        viewModelScope.launch {
            visitors.logout()
            prefs.clearSession()
        }
    }
}
