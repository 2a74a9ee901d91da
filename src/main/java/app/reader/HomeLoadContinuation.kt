package app.reader

private suspend fun HomeViewModel.load() {
    // Every network emission triggers a refresh. This suspends until the flow completes.
    netMonitor.flow.collect {
        refreshNotifications()
    }
}
