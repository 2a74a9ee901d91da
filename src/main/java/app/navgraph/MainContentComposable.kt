package app.navgraph

import B0.C0
import M.V1_2
import M.W1_2
import M.e0_2
import M.g0_2
import M.u2
import Q.R0_2
import Q.S0_2
import Q.S_2
import Q.Y_2
import Q.b0_2
import Q.i0_2
import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import y.c0_2
import y.d0_2

/**
 * One class carries two composable bodies, chosen by kind. Kind 0 draws the main content and every
 * other value draws the grid, so each field holds a different type per kind and is cast on use.
 */
class MainContentComposable private constructor(
    val kind: Int,
    val route: Any?,
    val owner: Any?,
    val state: Any?,
    val title: Any?,
    val visibleState: Y_2<*>,
    val enabledState: Y_2<*>,
    val scaleState: R0_2<*>,
) : K5.f_2 {

    /**
     * Kind 0: each argument goes to the field of the same position, so selectedRoute becomes route
     * and movieName becomes title.
     */
    constructor(
        selectedRoute: String?,
        navController: X2.E_2,
        viewModel: MainViewModel,
        movieName: String?,
        tipVisible: Y_2<*>,
        suggFlagState: Y_2<*>,
        uiLangState: Y_2<*>,
    ) : this(
        0,
        selectedRoute,
        navController,
        viewModel,
        movieName,
        tipVisible,
        suggFlagState,
        uiLangState,
    )

    /**
     * Arguments are stored in a different order from this parameter list: gridState becomes route,
     * topVm becomes owner, mainRoutes becomes state and pages becomes title. The casts in the grid
     * body depend on this mapping.
     */
    constructor(
        gridState: z.t_2,
        pages: List<*>,
        topVm: app.files.N_2,
        mainRoutes: Set<*>,
        hasConfigured_: b0_2,
        needsSetup: b0_2,
        scale: R0_2<*>,
    ) : this(1, gridState, topVm, mainRoutes, pages, hasConfigured_, needsSetup, scale)

    override fun b(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = w5.A_2.a
        val emptyValue: S_2 = Q.l_2.a
        when (kind) {
            0 -> {
                val padding = scopeArg as c0_2
                val composer = composerArg as Q.p_2
                val changed = (changedArg as Number).toInt()
                // If no bits under mask 6 are set, 4 or 2 is added depending on f(padding). For
                // example, changed = 0 with f true gives dirty = 4. Since 4 and 0x13 = 0, which is
                // not 18, the body runs.
                val dirty = if (changed and 6 == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
                if (dirty and 0x13 == 18 && composer.x()) {
                    composer.L()
                } else {
                    val modifier = androidx.compose.foundation.layout.a_2.g(c0.n_2.a, padding)
                        .k(androidx.compose.foundation.layout.d_2.b)
                    val measurePolicy = y.x_2.a(y.m_2.c, c0.b_2.v, composer, 0)
                    val compoundKey = composer.P
                    val localMap: i0_2 = composer.m()
                    val materialized = c0.a_2.d(composer, modifier)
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
                    val screenLocal: S0_2<*> = MainScreen.LocalMainScreen
                    // The banner shows only once setup is ready and the setup flag in enabledState
                    // is false.
                    val showBanner = (visibleState.value as MainUiState).setup.isReady() &&
                        !(enabledState.value as Boolean)
                    val step = (scaleState.value as Number).toInt()
                    composer.R(-1454351731)
                    // On the "downloads" route there is no navigation callback, and the
                    // cached-lambda group below is never entered.
                    val isDownloads = (route as String?) == "downloads"
                    val navController = owner as X2.E_2
                    val onNavigate: K5.a_2?
                    if (!isDownloads) {
                        composer.R(-1454349539)
                        val changedNav = composer.h(navController)
                        var cached = composer.G()
                        // The callback is rebuilt only when navController changes or the slot is
                        // still empty, so recompositions reuse the same instance.
                        if (changedNav || cached === emptyValue) {
                            cached = NavigateAction(navController, 12)
                            composer.b0(cached)
                        }
                        onNavigate = cached as K5.a_2
                        composer.p(false)
                    } else {
                        onNavigate = null
                    }
                    composer.p(false)
                    R5.l_2.h(showBanner, null, step, onNavigate, composer, 0)
                    val viewModel = state as MainViewModel
                    val updateState = a.a_2.o(viewModel.updateInfo, composer)
                    val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
                    val update = updateState.value as P4.H_2
                    composer.R(-1454336647)
                    // Both update actions are keyed on the view model and the context and differ
                    // only by index 0 or 1. A new context rebuilds them.
                    val changedFirst = composer.h(viewModel) or composer.h(context)
                    var first = composer.G()
                    if (changedFirst || first === emptyValue) {
                        first = UpdateAction(viewModel, context, 0)
                        composer.b0(first)
                    }
                    val primaryAction = first as K5.a_2
                    composer.p(false)
                    composer.R(-1454334181)
                    val changedSecond = composer.h(viewModel) or composer.h(context)
                    var second = composer.G()
                    if (changedSecond || second === emptyValue) {
                        second = UpdateAction(viewModel, context, 1)
                        composer.b0(second)
                    }
                    val secondaryAction = second as K5.a_2
                    composer.p(false)
                    composer.R(-1454331730)
                    val changedVm = composer.h(viewModel)
                    var third = composer.G()
                    if (changedVm || third === emptyValue) {
                        // This is a bound reference to MainViewModel.dismissUpdate. It is rebuilt
                        // only when the view model instance changes.
                        third = B0.q_2(0, viewModel, MainViewModel::class.java, "dismissUpdate", "dismissUpdate()V", 0, 6)
                        composer.b0(third)
                    }
                    val dismissUpdate = third as Q5.e_2
                    composer.p(false)
                    R5.l_2.j(update, primaryAction, secondaryAction, dismissUpdate as K5.a_2, composer, 0)
                    // This reads the same state as the banner check, so the host and the banner
                    // agree on whether setup is still needed.
                    val needsSetup = enabledState.value as Boolean
                    val hostModifier = y.A_2.a.a(true)
                    MainScreen.NavHostContent(navController, title as String?, viewModel, needsSetup, hostModifier, composer, 48)
                    composer.p(true)
                }
            }
            else -> {
                val scope = scopeArg as androidx.compose.foundation.layout.c_2
                val composer = composerArg as Q.p_2
                val changed = (changedArg as Number).toInt()
                val dirty = if (changed and 6 == 0) changed or (if (composer.f(scope)) 4 else 2) else changed
                if (dirty and 0x13 == 18 && composer.x()) {
                    composer.L()
                } else {
                    val density = composer.k(C0.f) as V0.b_2
                    val constraints = scope.b
                    val maxSize: Float
                    // With a bounded constraint the bound is converted through the scope.
                    // Otherwise the size is infinite, and maxPx inherits that.
                    if (V0.a_2.d(constraints)) {
                        val bound = V0.a_2.h(constraints)
                        maxSize = scope.a.q0(bound)
                    } else {
                        maxSize = Float.POSITIVE_INFINITY
                    }
                    val maxPx = density.O(maxSize)
                    // The same 8 is used for all four content-padding sides and for the gap
                    // between items.
                    val spacing = 8f
                    val contentPadding = d0_2(spacing, spacing, spacing, spacing)
                    val topArrangement: y.d_2 = y.m_2.a
                    val arrangement = y.j_2(spacing)
                    val fill: FillElement = androidx.compose.foundation.layout.d_2.b
                    // In this kind visibleState holds a b0_2, and its value is passed as both of
                    // the first two transform arguments.
                    val scale = visibleState as b0_2
                    val gridModifier = androidx.compose.ui.graphics.a_2.b(
                        fill, scale.h(), scale.h(), 0.0f, (enabledState as b0_2).h(),
                        0.0f, null, false, 0, 131060,
                    )
                    composer.R(552798744)
                    val pages = title as List<*>
                    // These checks are combined with `or` rather than `||`, so every check runs on
                    // each pass. Content is rebuilt when pages, maxPx, the model or the routes
                    // change.
                    val changedPages = composer.h(pages) or composer.d(maxPx)
                    val model = owner as app.files.N_2
                    val changedModel = changedPages or composer.h(model)
                    val routes = state as Set<*>
                    val changedAll = changedModel or composer.h(routes)
                    var cached = composer.G()
                    if (changedAll || cached === emptyValue) {
                        cached = f5.x_2(maxPx, model, pages, routes)
                        composer.b0(cached)
                    }
                    val gridContent = cached as K5.c_2
                    composer.p(false)
                    // route holds the grid state for this kind, not a route string.
                    e2.q_2.c(gridModifier, route as z.t_2, contentPadding, false, arrangement, null, null, false, gridContent, composer, 24960, 232)
                    val background = j0.t_2.b(0.85f, (composer.k(g0_2.a) as e0_2).u)
                    val shape = (composer.k(W1_2.a) as V1_2).b
                    val alignment = c0.b_2.q
                    u2.a(
                        androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.b_2.a.a(alignment), 16),
                        shape, background, 0L, 0.0f, 0.0f, null,
                        Y.f_2.b(-1956259063, d5.k(pages, scaleState), composer),
                        composer,
                        12582912,
                        120,
                    )
                }
            }
        }
        return unit
    }
}
