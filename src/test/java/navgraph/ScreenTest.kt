/*
 * Base class for the navigation tests. It resets the shared stub server before each test, keeps
 * the controller of the launched activity so later routes can arrive as new intents, and tears the
 * activity down afterwards.
 */
package navgraph

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.soltazo.educational.MainActivity
import org.junit.After
import org.junit.Before
import org.robolectric.android.controller.ActivityController
import support.AppScreen
import support.StubServer

/** A test that starts the app against a fresh stub server and reads its screen. */
abstract class ScreenTest {
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun freshServer() = StubServer.shared.reset()

    @After
    fun close() {
        // Null when the test never launched; otherwise steps the lifecycle down in order.
        controller?.pause()?.stop()?.destroy()
    }

    fun launch(route: String? = null): MainActivity = AppScreen.launch(route).also { controller = it }.get()

    /**
     * Needs launch to have run first, or controller!! throws.
     */
    fun newRoute(route: String) {
        controller!!.newIntent(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("route", route))
    }

    fun MainActivity.shows(text: String, timeoutMs: Long = 10_000): Boolean =
        AppScreen.waitUntil(timeoutMs) { text in AppScreen.texts(this) }

    fun MainActivity.texts(): List<String> = AppScreen.texts(this)
}
