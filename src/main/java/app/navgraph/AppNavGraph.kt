/*
 * Registers the app's navigation routes or emits a semesters list, depending on which constructor
 * built the instance. The kind field picks the branch of invoke: 0 for route setup and 1 for list
 * setup. In kind 0, invoke treats its argument as a NavGraphBuilder and adds each route with
 * composableRoute. It hands the shared NavHostController, view model and onNavigate callback to
 * the content objects those routes render. In kind 1, invoke treats its argument as a
 * LazyListScope and adds an optional status item, then one item per semester row read from the
 * State. The caller must pass the builder type that matches the constructor used, or the first
 * cast throws ClassCastException.
 */
package app.navgraph

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.course.CourseScreenContent
import app.exam.ui.PropertyLambda
import app.content.NavLambda
import app.lazyitems.LazyItemLambda
import app.listlambdas.ListLambda
import app.semesters.SemestersUiState
import app.semesters.SemestersViewModel

class AppNavGraph : (Any?) -> Unit {
    /**
     * Chooses the branch of invoke. The navigation constructor sets 0 and the list constructor
     * sets 1, and every value other than 0 takes the list branch.
     */
    val kind: Int
    /**
     * Holds the NavHostController in kind 0 or the State<SemestersUiState> in kind 1. It is typed
     * Any so one field serves both, and each branch casts it back.
     */
    val source: Any
    /**
     * Read only where it is passed on: to DownloadsLambda in kind 0 and to SemesterRowLambda in
     * kind 1.
     */
    val flag: Boolean
    /**
     * Holds an AppViewModel in kind 0 or a SemestersViewModel in kind 1.
     */
    val extra: ViewModel
    val onNavigate: () -> Unit

    /**
     * List-setup constructor: invoke must then receive a LazyListScope.
     */
    constructor(
        source: State<SemestersUiState>,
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
     * Navigation-setup constructor: invoke must then receive a NavGraphBuilder. Its parameter
     * order differs from the other constructor, with flag last.
     */
    constructor(
        source: NavHostController,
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
                val graphBuilder = builder as NavGraphBuilder
                val navController = source as NavHostController
                val appViewModel = extra as AppViewModel
                // The home and settings routes both use HomeSettingsLambda with the same
                // controller and view model, and differ only in the last argument: 0 here and 1
                // for settings.
                val homeContent = HomeSettingsLambda(navController, appViewModel, 0)

                // The welcome, ai and exams routes pass a ready-made NavComposables entry instead
                // of wrapping a content object in composableLambda.
                composableRoute(
                    graphBuilder,
                    "welcome",
                    null,
                    NavComposables.welcome,
                    254
                )
                // Each route passes composableLambda a different key together with its content lambda.
                composableRoute(
                    graphBuilder,
                    "home",
                    null,
                    composableLambda(
                        -1278540258,
                        homeContent,
                        true
                    ),
                    254
                )

                // Every RouteLambda here shares onNavigate and navController and differs only in
                // its third argument. The values are 2 for semesters, 3 for course, 4 for
                // lectures, 0 for lecture and 1 for search.
                val semestersContent = RouteLambda(onNavigate, navController, 2)
                composableRoute(
                    graphBuilder,
                    "semesters",
                    null,
                    composableLambda(
                        1747756959,
                        semestersContent,
                        true
                    ),
                    254
                )

                // Only this ContentLambda receives the controller. The quiz, pdf, player,
                // notifications and about routes build ContentLambda with onNavigate instead, with
                // first arguments 0 to 4.
                val coursesContent = ContentLambda(5, navController)
                composableRoute(
                    graphBuilder,
                    "courses",
                    null,
                    composableLambda(
                        479086880,
                        coursesContent,
                        true
                    ),
                    254
                )

                // Routes with placeholders pass one navArgument entry per brace name and end with
                // 252, while routes without them pass null and 254. Each name must match a
                // placeholder in the route string.
                composableRoute(
                    graphBuilder,
                    "course/{name}",
                    listOf(
                        argument(
                            "name",
                            NavLambda(15)
                        )
                    ),
                    composableLambda(
                        -789583199,
                        RouteLambda(onNavigate, navController, 3),
                        true
                    ),
                    252
                )

                // Follows the same single-placeholder pattern as course/{name}; only the NavLambda
                // number and the RouteLambda selector change.
                composableRoute(
                    graphBuilder,
                    "lectures/{name}",
                    listOf(
                        argument(
                            "name",
                            NavLambda(6)
                        )
                    ),
                    composableLambda(
                        -2058253278,
                        RouteLambda(onNavigate, navController, 4),
                        true
                    ),
                    252
                )

                // Two path placeholders need two argument entries, one for name and one for title.
                composableRoute(
                    graphBuilder,
                    "lecture/{name}/{title}",
                    listOf(
                        argument(
                            "name",
                            NavLambda(7)
                        ),
                        argument(
                            "title",
                            NavLambda(8)
                        )
                    ),
                    composableLambda(
                        968043939,
                        RouteLambda(onNavigate, navController, 0),
                        true
                    ),
                    252
                )

                // NavRouteAction kind 0 builds this shape, URI-encoding both parts so a slash
                // inside a course or title cannot add a path segment.
                composableRoute(
                    graphBuilder,
                    "quiz/{course}/{title}",
                    listOf(
                        argument(
                            "course",
                            NavLambda(9)
                        ),
                        argument(
                            "title",
                            NavLambda(10)
                        )
                    ),
                    composableLambda(
                        -300626140,
                        ContentLambda(0, onNavigate),
                        true
                    ),
                    252
                )

                // The id sits in the path while src and title are query parameters. RouteNavigator
                // kinds 0 and 2 build this exact shape: id "a b", src "x" and title "y" give
                // pdf/a%20b?src=x&title=y.
                composableRoute(
                    graphBuilder,
                    "pdf/{id}?src={src}&title={title}",
                    listOf(
                        argument(
                            "id",
                            NavLambda(11)
                        ),
                        argument(
                            "src",
                            NavLambda(12)
                        ),
                        argument(
                            "title",
                            NavLambda(13)
                        )
                    ),
                    composableLambda(
                        -1569296219,
                        ContentLambda(1, onNavigate),
                        true
                    ),
                    252
                )

                // Same shape as the pdf route; RouteNavigator kind 1 and any other kind build URIs
                // for it.
                composableRoute(
                    graphBuilder,
                    "player/{id}?src={src}&title={title}",
                    listOf(
                        argument(
                            "id",
                            NavLambda(14)
                        ),
                        argument(
                            "src",
                            NavLambda(16)
                        ),
                        argument(
                            "title",
                            NavLambda(17)
                        )
                    ),
                    composableLambda(
                        1457000998,
                        ContentLambda(2, onNavigate),
                        true
                    ),
                    252
                )

                // In this branch flag reaches only the downloads content.
                composableRoute(
                    graphBuilder,
                    "downloads",
                    null,
                    composableLambda(
                        1564349458,
                        DownloadsLambda(navController, onNavigate, flag),
                        true
                    ),
                    254
                )

                // The course value is a query parameter, so it follows the question mark rather
                // than forming a path segment.
                composableRoute(
                    graphBuilder,
                    "ai?course={course}",
                    listOf(
                        argument(
                            "course",
                            NavLambda(18)
                        )
                    ),
                    NavComposables.ai,
                    252
                )

                composableRoute(
                    graphBuilder,
                    "exams",
                    null,
                    NavComposables.exams,
                    254
                )

                // Notifications and about use ContentLambda selectors 3 and 4, both built with
                // onNavigate.
                composableRoute(
                    graphBuilder,
                    "notifications",
                    null,
                    composableLambda(
                        2053306517,
                        ContentLambda(3, onNavigate),
                        true
                    ),
                    254
                )

                // Same content class as home, selected by 1 instead of 0.
                composableRoute(
                    graphBuilder,
                    "settings",
                    null,
                    composableLambda(
                        784636438,
                        HomeSettingsLambda(navController, appViewModel, 1),
                        true
                    ),
                    254
                )

                composableRoute(
                    graphBuilder,
                    "about",
                    null,
                    composableLambda(
                        -484033641,
                        ContentLambda(4, onNavigate),
                        true
                    ),
                    254
                )

                composableRoute(
                    graphBuilder,
                    "search",
                    null,
                    composableLambda(
                        -1752703720,
                        RouteLambda(onNavigate, navController, 1),
                        true
                    ),
                    254
                )
            }

            else -> {
                // List branch: the list constructor sets kind to 1, so it always lands here.
                val lazyListScope = builder as LazyListScope
                // The State type argument is erased at runtime, so the cast can only check for
                // State itself, hence the unchecked suppression.
                @Suppress("UNCHECKED_CAST")
                val uiState = source as State<SemestersUiState>
                // The status item is added in front of the rows and does not replace them. The
                // rows are still emitted below, so an error state that also has rows shows both.
                if (uiState.value.loading || uiState.value.error) {
                    // A null key and a null content type leave this item on the list's default,
                    // position-based handling.
                    lazyListScope.item(
                        null,
                        null,
                        composableLambda(
                            1419290972,
                            CourseScreenContent(4, uiState),
                            true
                        )
                    )
                }

                // Rows are read once so that the count, key, content-type and content objects all
                // index into the same list. For example, three rows give items with indices 0 to
                // 2.
                val semesters = uiState.value.rows
                // Arguments run count, key factory, content-type factory, then item content.
                // LazyItemLambda and ListLambda each receive the same list to look up per-index
                // values.
                lazyListScope.items(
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
                    composableLambda(
                        -632812321,
                        SemesterRowLambda(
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
