/*
 * A user saved only in local prefs and unknown to the stub server must first see the session-ended
 * snackbar and then land on the welcome screen.
 */
package navgraph

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A user the server no longer knows: the session-ended snackbar, then the welcome screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class SessionEndedTest : ScreenTest() {
    @Test
    fun sessionTheServerEndedShowsItsSnackbarThenWelcome() {
        // Nothing is registered on the server, so the stored user has no session there.
        Users.localOnlyVisitor("Omar")
        val activity = launch()
        assertTrue(activity.texts().toString(), activity.shows("Your session has ended. Please sign in again."))
        assertTrue(activity.texts().toString(), activity.shows("Welcome"))
    }
}
