package app.onboarding2

import B0.C0
import M.e0_2
import M.g0_2
import Q.S0_2
import Q.p_2
import app.exam.ui.PropertyLambda
import app.common.TargetModifierLambda
import app.core.DefaultFactoryLambda
import c0.q_2
import j0.t_2
import u0.x_2
import x5.m_2

object OnboardingScreens {
    /**
     * Showpage indexes this list directly, so pageIndex must lie in 0..5. The last index, found by
     * m_2.m0, marks the final page.
     */
    @JvmField
    val pages: List<*> = m_2.n0(
        arrayOf(
            PageData(OnboardingTarget.HOME_HEADER, 2131820919, 2131820918),
            PageData(OnboardingTarget.SEMESTER, 2131820921, 2131820920),
            PageData(OnboardingTarget.TAB_COURSES, 2131820923, 2131820922),
            PageData(OnboardingTarget.TAB_EXAMS, 2131820925, 2131820924),
            PageData(OnboardingTarget.TAB_AI, 2131820927, 2131820926),
            PageData(OnboardingTarget.TAB_SETTINGS, 2131820929, 2131820928)
        )
    )

    @JvmField
    val pageLocal: S0_2 = S0_2(DefaultFactoryLambda(12))

    /** Draws the onboarding overlay for the page at [pageIndex]. */
    @JvmStatic
    fun showPage(
        pageIndex: Int,
        onNext: K5.a_2,
        onPrevious: K5.a_2,
        onSkip: K5.a_2,
        onFinish: K5.a_2,
        composer: p_2,
        changed: Int
    ) {
        composer.T(1053159476)
        var dirty: Int = changed
        // Each parameter owns a bit group: pageIndex 6, onNext 48, onPrevious 384, onSkip 3072,
        // onFinish 24576. If the caller sets none of a group, the larger bit is set when composer
        // reports a change, else the smaller (4 or 2 for pageIndex).
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.d(pageIndex)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.h(onNext)) 32 else 16)
        }
        if ((changed and 384) == 0) {
            dirty = dirty or (if (composer.h(onPrevious)) 256 else 128)
        }
        if ((changed and 3072) == 0) {
            dirty = dirty or (if (composer.h(onSkip)) 2048 else 1024)
        }
        if ((changed and 24576) == 0) {
            dirty = dirty or (if (composer.h(onFinish)) 16384 else 8192)
        }
        // 9363 masks bit 1 plus the smaller bit of each group. 9362 = 2+16+128+1024+8192, so
        // equality requires all smaller bits set and bit 1 clear.
        if ((dirty and 9363) != 9362 || !composer.x()) {
            val page = pages[pageIndex] as PageData
            val boundsMap = (composer.k(pageLocal) as LocalPageState).bounds
            // Bounds stays null until something has stored bounds for page.target. Then only the
            // background is drawn and the card takes the upper-half layout.
            val bounds = boundsMap.get(page.target) as i0.d_2?
            val isLastPage = pageIndex == m_2.m0(pages)
            val density = composer.k(C0.f) as V0.b_2
            val strokeWidth = density.A(8f)
            val backgroundColor = t_2.b(0.62f, t_2.b)
            val colorScheme = composer.k(g0_2.a) as e0_2
            val ringColor = colorScheme.f

            // Shifting right by 6 moves onSkip's flags (1024, 2048) to 16 and 32, the slot of the
            // second argument.
            e.e_2.a(false, onSkip, composer, (dirty shr 6) and 0x70)
            val fillMaxSize = androidx.compose.foundation.layout.d_2.b
            composer.R(-284407835)
            var remembered = composer.G()
            val empty = Q.l_2.a
            // The block is built only when G() returns the empty marker and is reused on later
            // passes; the pointer block below follows the same rule.
            if (remembered == empty) {
                remembered = PropertyLambda(11)
                composer.b0(remembered)
            }
            val properties = remembered as K5.c_2
            composer.p(false)
            val contentNode = H0.l_2.a(fillMaxSize, false, properties)
            composer.R(-284403736)
            remembered = composer.G()
            if (remembered == empty) {
                remembered = CollectSuspendLambda(2, null)
                composer.b0(remembered)
            }
            val pointerBlock = remembered as K5.e_2
            composer.p(false)
            y.e_2.a(
                x_2.a(contentNode, Unit, pointerBlock), null, false,
                Y.f_2.b(
                    1515482526,
                    BoxConstraintsLambda(
                        density, bounds, strokeWidth, ringColor, backgroundColor,
                        pageIndex, page, onSkip, onPrevious, isLastPage, onFinish, onNext
                    ), composer
                ), composer, 3072
            )
        } else {
            composer.L()
        }
        val endRestartGroup = composer.r()
        if (endRestartGroup != null) {
            // The restart lambda receives the original changed, not dirty.
            endRestartGroup.d = ShowPageLambda(
                pageIndex,
                onNext,
                onPrevious,
                onSkip,
                onFinish,
                changed
            )
        }
    }

    /** Links [modifier] to the onboarding target [target]. */
    @JvmStatic
    fun trackBounds(
        modifier: q_2,
        target: OnboardingTarget
    ): q_2 {
        return c0.a_2.b(
            modifier,
            TargetModifierLambda(3, target)
        )
    }
}
