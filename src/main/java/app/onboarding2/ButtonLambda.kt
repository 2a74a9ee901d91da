package app.onboarding2

import M.C2_2
import Q.p_2
import y.j0_2

/** Label content of the onboarding buttons: variant 0 for the text button, any other for the outlined button. */
class ButtonLambda(
    @JvmField val variant: Int
) : K5.f_2 {
    override fun b(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Only 0 is singled out; every other variant takes the second branch. The two branches
        // differ only in the string resource id shown as the label.
        when (variant) {
            0 -> {
                scope as j0_2
                val composer = composerArg as p_2
                val changed = (changedArg as Number).toInt()
                // The test needs bit 0x10 set and bit 0x01 clear in changed, so values such as 0
                // or 17 always reach the label call.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    C2_2.b(
                        M5.a_2.x(2131820933, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070
                    )
                }
                return Unit
            }

            else -> {
                scope as j0_2
                val composer = composerArg as p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    C2_2.b(
                        M5.a_2.x(2131820932, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070
                    )
                }
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val TEXT_BUTTON = ButtonLambda(0)

        @JvmField
        val OUTLINED_BUTTON = ButtonLambda(1)
    }
}
