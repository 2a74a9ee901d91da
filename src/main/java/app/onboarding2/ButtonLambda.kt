/*
 * Supplies onboarding button labels as composable lambdas. The variant chosen at construction
 * selects which string resource is shown, and the companion holds one shared instance per variant.
 */
package app.onboarding2

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.invokeComposable
import androidx.compose.runtime.Composer

/** Label content of the onboarding buttons: variant 0 for the text button, any other for the outlined button. */
class ButtonLambda(
    @JvmField val variant: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Both branches use the same skip rule: bit 4 set and bit 0 clear under mask 0x11, while
        // the composer is skipping. They differ only in the resource id.
        when (variant) {
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.invokeComposable { Text(stringResource(2131820933)) }
                }
                return Unit
            }

            else -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.invokeComposable { Text(stringResource(2131820932)) }
                }
                return Unit
            }
        }
    }

    companion object {
        /**
         * A single instance per variant, reused by any caller instead of allocating a new label.
         */
        @JvmField
        val SKIP_LABEL = ButtonLambda(0)

        @JvmField
        val PREVIOUS_LABEL = ButtonLambda(1)
    }
}
