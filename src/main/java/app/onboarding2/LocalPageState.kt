package app.onboarding2

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Rect

/**
 * Where each tour target sits on the screen (bounds in the root), as registered by
 * OnboardingScreens.trackBounds; a snapshot map, so the overlay recomposes when bounds arrive.
 */
class LocalPageState {
    val bounds: MutableMap<OnboardingTarget, Rect> = mutableStateMapOf()
}
