package app.content

/** State of the in-app update: [Idle], [Available], [Downloading], [Failed] or [ReadyToInstall]. */
sealed interface UpdateState {
    /** Nothing offered. */
    data object Idle : UpdateState
}

/** The update state under the name its four states use. */
typealias UiState = UpdateState

// The states under the names the update check and the update prompt use.
typealias UpdateAvailable = Available
typealias UpdateDownloading = Downloading
typealias UpdateFailed = Failed
typealias UpdateReadyToInstall = ReadyToInstall
