package app.onboarding2

import M.C2_2
import M.I1_2
import M.J2_2
import M.K2_2
import M.e0_2
import M.g0_2
import Q.p_2
import app.components.PrimaryLabelLambda
import y.h0_2
import y.m_2
import y.x_2

/** Card with the page counter, title, description and the navigation buttons. */
class CardContentLambda(
    @JvmField val pageIndex: Int,
    @JvmField val page: PageData,
    @JvmField val onSkip: K5.a_2,
    @JvmField val onPrevious: K5.a_2,
    @JvmField val isLastPage: Boolean,
    @JvmField val onFinish: K5.a_2,
    @JvmField val onNext: K5.a_2
) : K5.f_2 {
    override fun b(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        scope as y.A_2
        val composer = composerArg as p_2
        val changed = (changedArg as Number).toInt()
        // The test needs bit 0x10 set and bit 0x01 clear in changed; otherwise the whole card is
        // emitted.
        if ((changed and 0x11) == 16 && composer.x()) {
            composer.L()
        } else {
            val modifier = c0.n_2.a
            val padded = androidx.compose.foundation.layout.a_2.h(modifier, 20f)
            val columnPolicy = x_2.a(m_2.c, c0.b_2.v, composer, 0)
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnModifier = c0.a_2.d(composer, padded)
            val constructor = A0.j_2.b
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            val setMeasurePolicy = A0.j_2.f
            Q.d_2.T(setMeasurePolicy, composer, columnPolicy)
            val setLocals = A0.j_2.e
            Q.d_2.T(setLocals, composer, columnLocals)
            val setHash = A0.j_2.g
            if (composer.O || composer.G() != columnHash) {
                d1.b_2.q(columnHash, composer, columnHash, setHash)
            }
            val setModifier = A0.j_2.d
            Q.d_2.T(setModifier, composer, columnModifier)
            val pageIndex = this.pageIndex
            // The counter is one-based. With six pages, pageIndex 0 passes 1 and 6 as format
            // arguments, and pageIndex 5 passes 6 and 6.
            val counter = M5.a_2.y(
                2131820934,
                arrayOf<Any?>(pageIndex + 1, OnboardingScreens.pages.size),
                composer
            )
            val typography = K2_2.a
            val counterStyle = (composer.k(typography) as J2_2).m
            C2_2.b(
                counter, null, (composer.k(g0_2.a) as e0_2).a, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, counterStyle, composer, 0, 0, 65530
            )
            // Gap 6 separates the counter, title and description. The fixed 16 below separates the
            // description from the button row.
            val gap = 6f
            y.e_2.b(composer, androidx.compose.foundation.layout.d_2.c(modifier, gap))
            val page = this.page
            C2_2.b(
                M5.a_2.x(page.titleRes, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, (composer.k(typography) as J2_2).g, composer, 0, 0, 65534
            )
            y.e_2.b(composer, androidx.compose.foundation.layout.d_2.c(modifier, gap))
            val description = M5.a_2.x(page.descriptionRes, composer)
            val descriptionStyle = (composer.k(typography) as J2_2).k_2
            C2_2.b(
                description, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, descriptionStyle, composer, 0, 0, 65534
            )
            y.e_2.b(composer, androidx.compose.foundation.layout.d_2.c(modifier, 16f))

            // Row with the skip button on one side and the navigation buttons on the other
            val fillMaxWidth = androidx.compose.foundation.layout.d_2.a
            // The row reuses constructor and the setter values taken for the column, so its node
            // setup follows the same sequence.
            val rowPolicy = h0_2.b(m_2.f, c0.b_2.t, composer, 54)
            val rowHash = composer.P
            val rowLocals = composer.m()
            val rowModifier = c0.a_2.d(composer, fillMaxWidth)
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            Q.d_2.T(setMeasurePolicy, composer, rowPolicy)
            Q.d_2.T(setLocals, composer, rowLocals)
            if (composer.O || composer.G() != rowHash) {
                d1.b_2.q(rowHash, composer, rowHash, setHash)
            }
            Q.d_2.T(setModifier, composer, rowModifier)
            // The skip button is always emitted, whatever pageIndex is.
            I1_2.m(
                onSkip, null, false, null, null, null, null, null, null,
                OnboardingButtonLabels.skip, composer, 805306368, 510
            )

            // This nested row spaces its buttons 8 apart. Modifier is the bare modifier here, not
            // fillMaxWidth.
            val buttonsPolicy = h0_2.b(y.j_2(8f), c0.b_2.s, composer, 6)
            val buttonsHash = composer.P
            val buttonsLocals = composer.m()
            val buttonsModifier = c0.a_2.d(composer, modifier)
            composer.V()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.e0()
            }
            Q.d_2.T(setMeasurePolicy, composer, buttonsPolicy)
            Q.d_2.T(setLocals, composer, buttonsLocals)
            if (composer.O || composer.G() != buttonsHash) {
                d1.b_2.q(buttonsHash, composer, buttonsHash, setHash)
            }
            Q.d_2.T(setModifier, composer, buttonsModifier)
            // R(-1664429363) and p(false) bracket the conditional, so both outcomes pass through
            // the same pair of calls.
            composer.R(-1664429363)
            // The previous button appears only when pageIndex > 0, so it is absent on the first
            // page.
            if (pageIndex > 0) {
                I1_2.j(
                    onPrevious, null, false, null, null, null, null, null, null,
                    OnboardingButtonLabels.previous, composer, 805306368, 510
                )
            }
            composer.p(false)
            val isLastPage = this.isLastPage
            // On the last page the primary button calls onFinish instead of onNext. isLastPage is
            // also passed to PrimaryLabelLambda.
            I1_2.b(
                if (isLastPage) onFinish else onNext, null, false, null, null, null, null, null, null,
                Y.f_2.b(1470336312, PrimaryLabelLambda(1, isLastPage), composer), composer, 805306368, 510
            )
            // There is one p(true) for each composer.V() above, closed in reverse order: the
            // buttons row, the outer row, then the column.
            composer.p(true)
            composer.p(true)
            composer.p(true)
        }
        return Unit
    }
}
