package app.courses.ui

import kotlinx.coroutines.CoroutineScope

class RefreshCoursesCoroutine(
    @JvmField val viewModel: CoursesViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Loads the catalog again, also when a copy is already there.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        val catalog = this.viewModel.catalog
        catalog.loadState()
    }
}
