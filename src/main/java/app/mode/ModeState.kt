package app.mode

import app.model.AppMode

/** The settings' app-mode chips' state: the mode in force. */
data class ModeState(val mode: AppMode)
