/*
 * Keeps a counter in a MutableStateFlow that two coroutine bodies increase, one for a load and one
 * for a refresh. Each body receives the view model when it is built and updates its loads flow
 * when invoked.
 */
package app.study.state

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A details view model with a load and a refresh job (FocusAction0Function kinds 28 and 29). No
 * screen of the app shows it yet; [loads] counts the runs.
 */
class DetailsViewModel : ViewModel() {
    val loads = MutableStateFlow(0)
}

/** The first load of [viewModel]'s details. */
class LoadDetailsCoroutine(private val viewModel: DetailsViewModel, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A load followed by a refresh leaves loads at 2, because both bodies add one the same
        // way.
        viewModel.loads.value += 1
    }
}

/** A reload of [viewModel]'s details. */
class RefreshDetailsCoroutine(private val viewModel: DetailsViewModel, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loads.value += 1
    }
}
