package app.onboarding2

import Q.G_2
import app.effects.DisposeLambda
import y0.V_2
import y0.n_2

/** Variant 0 returns the dispose action for [key], any other variant stores the bounds of the placed element. */
class EffectLambda(
    @JvmField val cache: LocalPageState,
    @JvmField val key: OnboardingTarget,
    @JvmField val variant: Int
) : K5.c_2 {

    override fun invoke(arg: Any?): Any? {
        when (variant) {
            0 -> {
                arg as G_2
                // The dispose action gets the same cache and key, with variant 7.
                return DisposeLambda(cache, 7, key)
            }

            else -> {
                val node = arg as n_2
                val boundsMap = cache.bounds
                // Put runs on every invocation with the same key, so each call writes the
                // rectangle computed for this node.
                val rect = V_2.g(node).H(node, true)
                boundsMap.put(key, rect)
                return Unit
            }
        }
    }
}
