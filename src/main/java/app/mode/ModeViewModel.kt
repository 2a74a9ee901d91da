package app.mode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.AppMode
import app.navgraph.ScreenActionLambda
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The app mode (colour mode) of the settings screen and of the app theme. */
class ModeViewModel(val store: ModeStore) : ViewModel() {
    val state: StateFlow<ModeState> = store.mode.map { ModeState(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ModeState(store.mode.value))

    /** Applies [mode] (ScreenActionLambda kind 6: ApplyModeJob in this view model's scope). */
    fun set(mode: AppMode) {
        ScreenActionLambda(this, 6, mode).invoke()
    }
}
