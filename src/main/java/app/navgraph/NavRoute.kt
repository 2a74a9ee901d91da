package app.navgraph

import androidx.compose.runtime.Composable
import app.onboarding2.OnboardingTarget

/** One bottom-bar tab: its route, the tour target it is registered as (if any), icon and label. */
data class NavRoute(
    val route: String,
    val target: OnboardingTarget?,
    val icon: @Composable () -> Unit,
    val label: String,
)
