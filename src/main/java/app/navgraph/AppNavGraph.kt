package app.navgraph

import android.support.v4.media.session.b_2
import androidx.lifecycle.X_2
import app.course.CourseScreenContent
import app.exam.ui.PropertyLambda
import app.lazyitems.LazyItemLambda
import app.listlambdas.ListLambda
import app.content.NavLambda
import app.semesters.SemesterRowItem
import app.semesters.SemestersUiState
import app.semesters.SemestersViewModel

/**
 * Two uses, chosen by constructor. Kind 0 registers every route on a nav graph builder. Kind 1
 * fills a lazy list with semester rows. invoke casts its argument to match the kind, so passing
 * the wrong builder type throws ClassCastException.
 */
class AppNavGraph : (Any?) -> Unit {
    val kind: Int
    val source: Any
    val flag: Boolean
    val extra: X_2
    val onNavigate: () -> Unit

    /**
     * Semester list variant (kind 1). extra must be a SemestersViewModel because invoke casts it
     * back.
     */
    constructor(
        source: Q.Y_2<SemestersUiState>,
        flag: Boolean,
        extra: SemestersViewModel,
        onNavigate: () -> Unit,
    ) {
        kind = 1
        this.source = source
        this.flag = flag
        this.extra = extra
        this.onNavigate = onNavigate
    }

    /**
     * Route registration variant (kind 0). extra must be an AppViewModel because invoke casts it
     * back.
     */
    constructor(
        source: X2.E_2,
        extra: AppViewModel,
        onNavigate: () -> Unit,
        flag: Boolean,
    ) {
        kind = 0
        this.source = source
        this.extra = extra
        this.onNavigate = onNavigate
        this.flag = flag
    }


    override fun invoke(builder: Any?) {
        when (kind) {
            0 -> {
                val ref = builder as X2.C_2
                val state = source as X2.E_2
                val appViewModel = extra as AppViewModel
                val onNavigate = onNavigate
                val resetSettings = HomeSettingsLambda(state, appViewModel, 0)

                b_2.g(
                    ref,
                    "welcome",
                    null,
                    NavComposables.welcome,
                    254
                )
                // Each route passes Y.a_2 a different integer together with its content lambda.
                b_2.g(
                    ref,
                    "home",
                    null,
                    Y.a_2(
                        -1278540258,
                        resetSettings,
                        true
                    ),
                    254
                )

                val replaceSettingsSections = RouteLambda(onNavigate, state, 2)
                b_2.g(
                    ref,
                    "semesters",
                    null,
                    Y.a_2(
                        1747756959,
                        replaceSettingsSections,
                        true
                    ),
                    254
                )

                val navigateToSemesterHome = ContentLambda(5, state)
                b_2.g(
                    ref,
                    "courses",
                    null,
                    Y.a_2(
                        479086880,
                        navigateToSemesterHome,
                        true
                    ),
                    254
                )

                // Routes with placeholders pass one w6.d_2.s entry per brace name and end with
                // 252, while routes without them pass null and 254. Each name must match a
                // placeholder in the route string.
                b_2.g(
                    ref,
                    "course/{name}",
                    listOf(
                        w6.d_2.s(
                            "name",
                            NavLambda(15)
                        )
                    ),
                    Y.a_2(
                        -789583199,
                        RouteLambda(onNavigate, state, 3),
                        true
                    ),
                    252
                )

                b_2.g(
                    ref,
                    "lectures/{name}",
                    listOf(
                        w6.d_2.s(
                            "name",
                            NavLambda(6)
                        )
                    ),
                    Y.a_2(
                        -2058253278,
                        RouteLambda(onNavigate, state, 4),
                        true
                    ),
                    252
                )

                // NavRouteAction kinds 1 to 3 build this route with both segments Uri-encoded.
                b_2.g(
                    ref,
                    "lecture/{name}/{title}",
                    listOf(
                        w6.d_2.s(
                            "name",
                            NavLambda(7)
                        ),
                        w6.d_2.s(
                            "title",
                            NavLambda(8)
                        )
                    ),
                    Y.a_2(
                        968043939,
                        RouteLambda(onNavigate, state, 0),
                        true
                    ),
                    252
                )

                // NavRouteAction kind 0 builds this route with both segments Uri-encoded.
                b_2.g(
                    ref,
                    "quiz/{course}/{title}",
                    listOf(
                        w6.d_2.s(
                            "course",
                            NavLambda(9)
                        ),
                        w6.d_2.s(
                            "title",
                            NavLambda(10)
                        )
                    ),
                    Y.a_2(
                        -300626140,
                        ContentLambda(0, onNavigate),
                        true
                    ),
                    252
                )

                // id is a path segment, while src and title are query parameters. RouteNavigator
                // kinds 0 and 2 build strings of this shape, and kinds 1 and others build the
                // player form below.
                b_2.g(
                    ref,
                    "pdf/{id}?src={src}&title={title}",
                    listOf(
                        w6.d_2.s(
                            "id",
                            NavLambda(11)
                        ),
                        w6.d_2.s(
                            "src",
                            NavLambda(12)
                        ),
                        w6.d_2.s(
                            "title",
                            NavLambda(13)
                        )
                    ),
                    Y.a_2(
                        -1569296219,
                        ContentLambda(1, onNavigate),
                        true
                    ),
                    252
                )

                b_2.g(
                    ref,
                    "player/{id}?src={src}&title={title}",
                    listOf(
                        w6.d_2.s(
                            "id",
                            NavLambda(14)
                        ),
                        w6.d_2.s(
                            "src",
                            NavLambda(16)
                        ),
                        w6.d_2.s(
                            "title",
                            NavLambda(17)
                        )
                    ),
                    Y.a_2(
                        1457000998,
                        ContentLambda(2, onNavigate),
                        true
                    ),
                    252
                )

                // flag is used only by the downloads screen in this graph.
                val navigateToCourse = flag
                b_2.g(
                    ref,
                    "downloads",
                    null,
                    Y.a_2(
                        1564349458,
                        DownloadsLambda(state, onNavigate, navigateToCourse),
                        true
                    ),
                    254
                )

                b_2.g(
                    ref,
                    "ai?course={course}",
                    listOf(
                        w6.d_2.s(
                            "course",
                            NavLambda(18)
                        )
                    ),
                    NavComposables.ai,
                    252
                )

                b_2.g(
                    ref,
                    "exams",
                    null,
                    NavComposables.exams,
                    254
                )

                b_2.g(
                    ref,
                    "notifications",
                    null,
                    Y.a_2(
                        2053306517,
                        ContentLambda(3, onNavigate),
                        true
                    ),
                    254
                )

                b_2.g(
                    ref,
                    "settings",
                    null,
                    Y.a_2(
                        784636438,
                        HomeSettingsLambda(state, appViewModel, 1),
                        true
                    ),
                    254
                )

                b_2.g(
                    ref,
                    "about",
                    null,
                    Y.a_2(
                        -484033641,
                        ContentLambda(4, onNavigate),
                        true
                    ),
                    254
                )

                b_2.g(
                    ref,
                    "search",
                    null,
                    Y.a_2(
                        -1752703720,
                        RouteLambda(onNavigate, state, 1),
                        true
                    ),
                    254
                )
            }

            else -> {
                val lazyListScope = builder as z.f_2
                val uiState = source as Q.Y_2<SemestersUiState>
                // The loading or error item is added before the semester rows, so it appears
                // first. The rows below are still added in that state.
                if (uiState.value.context.isLoading || uiState.value.context.hasError) {
                    z.f_2.a(
                        lazyListScope,
                        null,
                        Y.a_2(
                            1419290972,
                            CourseScreenContent(4, uiState),
                            true
                        ),
                        3
                    )
                }

                // One lazy item is added per row, so an empty rows list adds none.
                val semesters = uiState.value.rows
                // The key lambda, the type lambda and the row content all read the same semesters
                // list, so their indices stay aligned.
                lazyListScope.b(
                    semesters.size,
                    LazyItemLambda(
                        PropertyLambda(8),
                        17,
                        semesters
                    ),
                    ListLambda(
                        9,
                        semesters
                    ),
                    Y.a_2(
                        -632812321,
                        SemesterRowItem(
                            semesters,
                            flag,
                            extra as SemestersViewModel,
                            onNavigate,
                            uiState
                        ),
                        true
                    )
                )
            }
        }
    }
}
