package app.core

import app.onboarding2.LocalPageState

/** The default of OnboardingScreens.pageLocal: a new, empty record of the tour targets' bounds. */
class DefaultFactoryLambda(
    @JvmField val kind: Int
) : () -> LocalPageState {
    override fun invoke(): LocalPageState = LocalPageState()
}
