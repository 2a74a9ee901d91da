/*
 * Opens one running activity on home, then sends every route of the graph to it as a new intent
 * and checks each screen for a text it must show.
 */
package navgraph

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The navigation graph: each route, opened by the route extra, shows its screen with its arguments. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class RoutesTest : ScreenTest() {
    @Test
    fun everyRouteOpensItsScreen() {
        Users.registeredStudent("Lina", 43, "0912000006")
        val activity = launch()
        assertTrue(activity.shows("Hello, Lina"))
        // Route arguments are percent-encoded as in a URI, so spaces become %20 and the slashes of
        // the src path become %2F; each pair is a route and a text its screen must show.
        val routes = listOf(
            "semesters" to "Semesters",
            "courses" to "Clinical Pharmacy",
            "course/Clinical%20Pharmacy" to "Drug Interactions",
            "lectures/Clinical%20Pharmacy" to "Therapeutic Drug Monitoring",
            "lecture/Clinical%20Pharmacy/Drug%20Interactions" to "Drug Interactions",
            "quiz/Clinical%20Pharmacy/Drug%20Interactions" to "Quiz",
            "pdf/f1?src=%2Ffiles%2Fview%2Fsample.pdf&title=Sample%20Notes" to "Sample Notes",
            "player/f2?src=%2Ffiles%2Fview%2Fsample.mp3&title=Sample%20Audio" to "Sample Audio",
            "downloads" to "Downloads",
            "ai?course=Clinical%20Pharmacy" to "AI assistant",
            "exams" to "Exam schedule",
            "notifications" to "Notices",
            "settings" to "Appearance",
            "about" to "About",
            "search" to "Search",
            "home" to "Hello, Lina",
        )
        for ((route, text) in routes) {
            newRoute(route)
            // The failing route leads the message, followed by the texts on screen at that moment.
            assertTrue("$route: " + activity.texts(), activity.shows(text))
        }
    }
}
