/*
 * Taps the settings tab, then the home tab, and checks that settings is gone. It then presses Back
 * and expects the activity to finish, which holds only if the tabs left a single home entry.
 */
package navgraph

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppScreen

/** The bottom bar: a tab opens its screen; tabs pop to home, so Back on home leaves the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class TabsTest : ScreenTest() {
    @Test
    fun tabsOpenTheirScreensWithoutStackingCopies() {
        Users.registeredStudent("Lina", 43, "0912000002")
        val activity = launch()
        assertTrue(activity.shows("Hello, Lina"))
        assertTrue(Taps.tap(activity, "Settings"))
        assertTrue(activity.texts().toString(), activity.shows("Appearance"))
        assertTrue(Taps.tap(activity, "Home"))
        assertTrue(activity.texts().toString(), activity.shows("Hello, Lina"))
        assertFalse("Appearance" in activity.texts())
        // Home is the only entry left: Back leaves the app.
        activity.onBackPressedDispatcher.onBackPressed()
        // The predicate is never true, so this only lets a second pass for the back press to
        // finish the activity.
        AppScreen.waitUntil(1_000) { false }
        assertTrue(activity.isFinishing)
    }
}
