/*
 * Waits for the screen to settle before printing: after launching at the optional route it polls
 * until two reads in a row give the same non-empty texts, or eight seconds pass, and then prints
 * whatever is there.
 */
package support

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the stub server, then K7Application and MainActivity at the route given with
 * -Droute=...; prints the texts on the screen and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // A blank value, or one still starting with ${, means no route.
        val route = System.getProperty("route")?.takeUnless { it.isBlank() || it.startsWith("\${") }
        val activity = AppScreen.launch(route).get()
        var last = emptyList<String>()
        AppScreen.waitUntil(8_000) {
            val now = AppScreen.texts(activity)
            (now.isNotEmpty() && now == last).also { last = now }
        }
        println("== Screen" + (route?.let { " at route $it" } ?: "") + ":")
        AppScreen.texts(activity).forEach { println("  $it") }
        println("== PNG: " + AppScreen.screenshot(activity, "start.png").absolutePath)
    }
}
