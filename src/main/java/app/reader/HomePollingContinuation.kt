package app.reader

import kotlinx.coroutines.delay

// Refreshes the catalog every ten minutes.
internal suspend fun ReaderViewModel.pollCatalog() {
    while (true) {
        // The first refresh comes after the first wait, not at start.
        delay(600_000L)
        refreshCatalog()
    }
}
