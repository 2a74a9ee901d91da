/*
 * Runs the update flow from the home screen. It waits for the version banner, taps Download and
 * waits for the ready-to-install banner. It then inspects the install intent the activity started
 * and dismisses the banner with Later.
 */
package navgraph

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppScreen

/** In-app update: the prompt, the download of the stub's package, the install prompt, then Later. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class UpdatePromptTest : ScreenTest() {
    @Test
    fun downloadedUpdateReachesTheInstallPrompt() {
        Users.registeredStudent("Lina", 43, "0912000004")
        val activity = launch()
        // Set before the banner is tapped, so the package manager reports that the app may request
        // package installs.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        assertTrue(activity.texts().toString(), activity.shows("Version 1.1.0 is available", 15_000))
        assertTrue(Taps.tap(activity, "Download"))
        assertTrue(activity.texts().toString(), activity.shows("Version 1.1.0 is ready to install", 15_000))
        // Takes the next intent the activity started that has not yet been read; here that is the
        // installer's view intent.
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.soltazo.educational.files/updates/k7-update.apk", install.data.toString())
        assertTrue(Taps.tap(activity, "Later"))
        // After Later, no text on screen may mention the new version.
        assertTrue(AppScreen.waitUntil { activity.texts().none { it.contains("1.1.0") } })
    }
}
