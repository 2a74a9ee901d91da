/*
 * Reloads notifications each time the connectivity flow emits a value.
 */
package app.reader

internal suspend fun ReaderViewModel.load() {
    netMonitor.connectivityFlow.collect {
        loadNotifications()
    }
}
