/*
 * Checks that the theme and language chips in settings take effect. The theme is judged by the
 * brightness of a screenshot pixel and the language by the application locales.
 */
package navgraph

import android.graphics.Color
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppScreen

/** Settings: the app mode's chips change the theme, the language chips the app's locale. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
class AppearanceTest : ScreenTest() {
    /**
     * Brightness from 0 to 1 of one pixel near the left edge at mid-height: the channel sum
     * divided by 765, the sum for pure white, so white gives 1.0 and black gives 0.0.
     */
    private fun com.soltazo.educational.MainActivity.background(): Float {
        val shot = android.graphics.BitmapFactory.decodeFile(AppScreen.screenshot(this, "appearance.png").path)
        val pixel = shot.getPixel(2, shot.height / 2)
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 765f
    }

    @Test
    fun darkModeDarkensTheAppAndArabicBecomesItsLanguage() {
        Users.registeredStudent("Lina", 43, "0912000008")
        val activity = launch("settings")
        assertTrue(activity.shows("Appearance"))
        assertTrue(activity.background() > 0.7f)
        assertTrue(Taps.tap(activity, "Dark"))
        // The theme does not change at once, so the test waits for a dark pixel instead of
        // checking a single time.
        assertTrue(AppScreen.waitUntil { activity.background() < 0.3f })
        assertTrue(Taps.tap(activity, "العربية"))
        assertEquals("ar", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }
}
