package app.onboarding

import kotlinx.coroutines.CoroutineScope

/** Makes sure the content repository has loaded. */
internal fun WelcomeInitCoroutine(viewModel: WelcomeViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.contentRepository.ensureLoaded()
}
