package app.onboarding2

import androidx.compose.ui.layout.boundsInRoot
import app.effects.DisposeLambda
import androidx.compose.ui.layout.LayoutCoordinates

/** Variant 0 returns the dispose action for [key], any other variant stores the bounds of the placed element. */
class EffectLambda(
    @JvmField val cache: LocalPageState,
    @JvmField val key: OnboardingTarget,
    @JvmField val variant: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                // The dispose action gets the same cache and key, with variant 7.
                return DisposeLambda(cache, 7, key)
            }

            else -> {
                val node = arg as LayoutCoordinates
                val boundsMap = cache.bounds
                // Put runs on every invocation with the same key, so each call writes the
                // rectangle computed for this node.
                val rect = node.boundsInRoot()
                boundsMap.put(key, rect)
                return Unit
            }
        }
    }
}
