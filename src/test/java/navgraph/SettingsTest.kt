/*
 * Drives the profile form in settings. A name with a digit is refused, a valid two-word name is
 * saved to the stub server, and logging out returns to the welcome screen.
 */
package navgraph

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppScreen
import support.StubServer

/** Settings: an invalid name is refused by field, a valid one is saved on the server; log out leads to welcome. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class SettingsTest : ScreenTest() {
    @Test
    fun profileIsValidatedSavedAndLogoutEndsTheSession() {
        Users.registeredStudent("Lina", 43, "0912000005")
        val activity = launch("settings")
        assertTrue(activity.texts().toString(), activity.shows("Appearance"))
        assertTrue(activity.shows("Lina"))
        assertTrue(Taps.type(activity, "Lina", "Lina2"))
        assertTrue(Taps.tap(activity, "Save"))
        assertTrue(activity.texts().toString(), activity.shows("Enter a valid name (letters only)."))
        // Taps.type finds the field by its current text, so this second edit looks for the
        // rejected value.
        assertTrue(Taps.type(activity, "Lina2", "Lina Omar"))
        assertTrue(Taps.tap(activity, "Save"))
        assertTrue(activity.texts().toString(), activity.shows("Saved"))
        assertTrue(StubServer.shared.state(), "Lina Omar" in StubServer.shared.state())
        assertTrue(Taps.tap(activity, "Log out"))
        assertTrue(activity.texts().toString(), activity.shows("Welcome"))
        // substringAfter returns the whole state when "sessions" does not appear, so in that case
        // the check covers the entire dump.
        assertTrue(AppScreen.waitUntil { "Lina Omar" !in StubServer.shared.state().substringAfter("sessions") })
    }
}
