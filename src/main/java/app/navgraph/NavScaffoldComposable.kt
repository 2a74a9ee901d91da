package app.navgraph

import M.O1_2
import M.f2_2
import Q.S0_2
import Q.S_2
import Q.Y_2
import Q.i0_2
import androidx.compose.foundation.layout.FillElement

/**
 * navController2 is a nullable string. It is passed on as the title of the main content.
 */
class NavScaffoldComposable(
    val navController: X2.E_2,
    val tourState: Y_2<*>,
    val viewModel2: f2_2,
    val viewModel: MainViewModel,
    val navController2: String?,
    val flagState: Y_2<*>,
    val stepState: Y_2<*>,
) : K5.e_2 {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Q.p_2
        // With changed = 2 the body may be skipped if x() agrees. Any other low two bits always
        // re-emit it.
        if ((changedArg as Number).toInt() and 3 == 2 && composer.x()) {
            composer.L()
        } else {
            val fill: FillElement = androidx.compose.foundation.layout.d_2.b
            val measurePolicy = y.r_2.e(c0.b_2.j, false)
            val compoundKey = composer.P
            val localMap: i0_2 = composer.m()
            val materialized = c0.a_2.d(composer, fill)
            val nodeFactory = A0.j_2.b
            // Emits the layout node, reusing it when not inserting
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            Q.d_2.T(A0.j_2.f, composer, measurePolicy)
            Q.d_2.T(A0.j_2.e, composer, localMap)
            val setCompoundKey = A0.j_2.g
            if (composer.O || composer.G() != compoundKey) {
                d1.b_2.q(compoundKey, composer, compoundKey, setCompoundKey)
            }
            Q.d_2.T(A0.j_2.d, composer, materialized)
            val navCtrl = navController
            // With no back stack entry currentRoute is null, and the bottom bar then stays hidden.
            val entry = Q.d_2.w(navCtrl.D, null, null, composer, 48, 2).value as X2.l_2?
            val currentRoute: String? = entry?.k_2?.p
            val screenLocal: S0_2<*> = MainScreen.LocalMainScreen
            val uiState = tourState
            // The bottom bar shows only on one of the main routes
            val showBottomBar = (uiState.value as MainUiState).setup.isReady() &&
                MainScreen.navItems.any { item ->
                    currentRoute != null &&
                        (currentRoute == item.route || item.route == "ai" && currentRoute == "ai?course={course}")
                }
            val bottomBar = Y.f_2.b(1981355618, BottomBarContent(showBottomBar, currentRoute, navCtrl), composer)
            val snackbarHostState = viewModel2
            val snackbarHost = Y.f_2.b(-1665384221, O4.m_2(1, snackbarHostState), composer)
            val title = navController2
            val model = viewModel
            val flag = flagState
            val step = stepState
            O1_2.a(
                null, null, bottomBar, snackbarHost, null, 0, 0L, 0L, null,
                Y.f_2.b(-367385556, MainContentComposable(currentRoute, navCtrl, model, title, uiState, flag, step), composer),
                composer,
                805309824,
            )
            val tourStep = (uiState.value as MainUiState).tourStep
            composer.R(749129501)
            // The tour overlay is composed only while tourStep is non-null.
            if (tourStep != null) {
                val stepIndex = tourStep.toInt()
                composer.R(-2016417042)
                val changedNext = composer.h(model)
                var next = composer.G()
                val emptyValue: S_2 = Q.l_2.a
                if (changedNext || next === emptyValue) {
                    // These are bound references to nextTourStep and previousTourStep, rebuilt
                    // only when the model instance changes.
                    next = B0.q_2(0, model, MainViewModel::class.java, "nextTourStep", "nextTourStep()V", 0, 7)
                    composer.b0(next)
                }
                val nextTourStep = next as Q5.e_2
                composer.p(false)
                val onNext = nextTourStep as K5.a_2
                composer.R(-2016415054)
                val changedPrevious = composer.h(model)
                var previous = composer.G()
                if (changedPrevious || previous === emptyValue) {
                    previous = B0.q_2(0, model, MainViewModel::class.java, "previousTourStep", "previousTourStep()V", 0, 8)
                    composer.b0(previous)
                }
                val previousTourStep = previous as Q5.e_2
                composer.p(false)
                val onPrevious = previousTourStep as K5.a_2
                composer.R(-2016413065)
                val changedSkip = composer.h(model)
                var skip = composer.G()
                if (changedSkip || skip === emptyValue) {
                    // TourAction index 0 serves skip and index 1 serves finish, both on the same
                    // model.
                    skip = TourAction(model, 0)
                    composer.b0(skip)
                }
                val onSkip = skip as K5.a_2
                composer.p(false)
                composer.R(-2016410855)
                val changedFinish = composer.h(model)
                var finish = composer.G()
                if (changedFinish || finish === emptyValue) {
                    finish = TourAction(model, 1)
                    composer.b0(finish)
                }
                val onFinish = finish as K5.a_2
                composer.p(false)
                n5.i_2.a(stepIndex, onNext, onPrevious, onSkip, onFinish, composer, 0)
            }
            // This closes the group opened before the null check, so it runs even when no tour
            // step is shown.
            composer.p(false)
            composer.p(true)
        }
        return w5.A_2.a
    }
}
