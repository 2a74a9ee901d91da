package app.content

/** State of the in-app update: [Idle], [Available], [Downloading], [Failed] or [ReadyToInstall]. */
sealed interface UpdateState {
    /** Nothing offered. */
    data object Idle : UpdateState
}
