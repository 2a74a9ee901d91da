package app.courses.ui

import V5.y_2
import Y5.G_2
import Y5.K
import Y5.P_2
import Y5.T_2
import androidx.lifecycle.S_2
import androidx.lifecycle.X_2
import catalog.CatalogContext
import catalog.CourseCatalog
import prefs.Preferences
import shared.StateCombiner
import x5.t_2

class CoursesViewModel(prefs: Preferences, @JvmField val catalog: CourseCatalog) : X_2() {
    @JvmField
    val state: K

    /**
     * The first catalog load starts as soon as the view model is built, on the S_2.i(this) scope.
     */
    init {
        val combiner = StateCombiner(3, null, 1)
        val base = G_2(prefs.values, catalog.state, combiner)
        val emptyCourses = t_2.j
        // Until base emits, state holds a loading state with an empty course list, and the same
        // emptyCourses is used inside the context.
        this.state = P_2.n(
            base,
            S_2.i(this),
            T_2.a(5000L, 2),
            CoursesUiState(
                true,
                false,
                false,
                false,
                CatalogContext(null, null, false, emptyCourses, false),
                emptyCourses,
            ),
        )
        // Carga inicial del catálogo
        y_2.s(S_2.i(this), null, null, LoadCoursesCoroutine(this, null), 3)
    }
}
