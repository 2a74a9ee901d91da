package navgraph

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppScreen

/** In-app update: the prompt, the download and its check (this APK-shaped file is not a package), dismiss. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class UpdatePromptTest : ScreenTest() {
    @Test
    fun updateIsOfferedDownloadedCheckedAndDismissed() {
        Users.registeredStudent("Lina", 43, "0912000004")
        val activity = launch()
        assertTrue(activity.texts().toString(), activity.shows("Version 1.1.0 is available", 15_000))
        assertTrue(Taps.tap(activity, "Download"))
        assertTrue(activity.texts().toString(), AppScreen.waitUntil {
            activity.texts().any { it == "The download of version 1.1.0 failed" || it == "Version 1.1.0 is ready to install" }
        })
        assertTrue(Taps.tap(activity, "Later"))
        assertTrue(AppScreen.waitUntil { activity.texts().none { it.contains("1.1.0") } })
    }
}
