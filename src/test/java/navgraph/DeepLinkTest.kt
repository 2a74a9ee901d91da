/*
 * Starts the activity with a route extra, then delivers a second route through a new intent to the
 * running activity, and checks each screen by its texts.
 */
package navgraph

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The intent's "route" extra opens its route on start (notices) and on a new intent (about). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class DeepLinkTest : ScreenTest() {
    @Test
    fun routeExtraOpensItsScreenOnStartAndOnNewIntent() {
        Users.registeredStudent("Lina", 43, "0912000003")
        val activity = launch("notifications")
        // Batch 43's notices as full cards: the urgent chip and the hall.
        assertTrue(activity.texts().toString(), activity.shows("Urgent"))
        // Each assertion carries the current texts as its message, so a failure shows what was on
        // screen.
        assertTrue(activity.texts().toString(), activity.shows("Hall: Hall A"))
        // Goes to the same activity through its controller rather than starting another one.
        newRoute("about")
        assertTrue(activity.texts().toString(), activity.shows("About"))
        assertTrue(activity.texts().toString(), activity.shows("K7"))
    }
}
