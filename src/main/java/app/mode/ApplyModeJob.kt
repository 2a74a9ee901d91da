package app.mode

import app.model.AppMode
import kotlinx.coroutines.CoroutineScope

/** Stores [mode] as the app mode; the theme follows the store. */
class ApplyModeJob(
    private val viewModel: ModeViewModel,
    private val mode: AppMode,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.store.save(mode)
    }
}
