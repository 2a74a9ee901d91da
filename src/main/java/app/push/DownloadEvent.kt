package app.push

/** A finished download, reported on [DownloadManager.eventFlow] (shown as a snackbar). */
sealed interface DownloadEvent {
    data class Completed(val fileName: String) : DownloadEvent
    data class Failed(val fileName: String) : DownloadEvent
}
