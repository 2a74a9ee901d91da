/*
 * Refreshing the home screen only awaits catalog.ensureLoaded, nothing more.
 */
package app.reader

suspend fun ReaderViewModel.refresh() {
    catalog.ensureLoaded()
}
