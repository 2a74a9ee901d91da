package app.courses.ui

import kotlinx.coroutines.CoroutineScope

class LoadCoursesCoroutine(
    @JvmField val viewModel: CoursesViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Loads the catalog unless a fresh copy is already there.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        val catalog = this.viewModel.catalog
        catalog.ensureLoaded()
    }
}
