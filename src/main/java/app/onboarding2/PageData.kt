package app.onboarding2

import androidx.annotation.StringRes

/** One page of the tour: the element it highlights and its texts. */
data class PageData(
    val target: OnboardingTarget,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
)
