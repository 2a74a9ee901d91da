/*
 * Suspends while the view model's catalog reloads its state.
 */
package app.semesters

internal suspend fun reloadSemesters(viewModel: SemestersViewModel) {
    viewModel.catalog.loadState()
}
