package app.onboarding2

import androidx.compose.runtime.Composer

/** The restart of the tour overlay: draws the page again with the composer of the recomposition. */
class ShowPageLambda(
    @JvmField val pageIndex: Int,
    @JvmField val onNext: () -> Unit,
    @JvmField val onPrevious: () -> Unit,
    @JvmField val onSkip: () -> Unit,
    @JvmField val onFinish: () -> Unit,
    @JvmField val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        OnboardingScreens.drawPage(pageIndex, onNext, onPrevious, onSkip, onFinish, composer, changed or 1)
    }
}
