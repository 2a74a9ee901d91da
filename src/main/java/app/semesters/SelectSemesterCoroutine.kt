/*
 * Saves the picked semester id to preferences on the store's dispatcher.
 */
package app.semesters

import kotlinx.coroutines.withContext

internal suspend fun selectSemester(viewModel: SemestersViewModel, semesterId: String) {
    withContext(viewModel.prefs.dispatcher) {
        viewModel.prefs.setSemester(semesterId)
    }
}
