/*
 * A DisposableEffectResult whose dispose removes key's entry from cache.bounds, so the map keeps
 * entries only for targets whose effect is still active.
 */
package app.effects

import androidx.compose.runtime.DisposableEffectResult
import app.onboarding2.LocalPageState
import app.onboarding2.OnboardingTarget

/** The end of a tour target's effect: its bounds are forgotten when it leaves the screen. */
class DisposeLambda(
    @JvmField val cache: LocalPageState,
    @JvmField val kind: Int,
    @JvmField val key: OnboardingTarget
) : DisposableEffectResult {
    override fun dispose() {
        cache.bounds.remove(key)
    }
}
