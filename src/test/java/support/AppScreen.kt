/*
 * Test helpers that start MainActivity under Robolectric and read its Compose screen. launch()
 * first resets what outlives one test (Compose's UI dispatchers, FileProvider's path cache, the
 * network capabilities) and then builds the activity. A test then calls waitUntil to advance the
 * main looper, texts to read the semantics of the compose root that findCompose locates, and
 * screenshot to save the window as a PNG.
 */
package support

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.soltazo.educational.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
/** Starts the app as a user does (K7Application, then MainActivity with an optional route extra) and reads its screen. */
object AppScreen {
    fun launch(route: String? = null, internet: Boolean = true): ActivityController<MainActivity> {
        // Reading the lazy property starts the stub server once per JVM and sets k7.server before
        // the activity below is built.
        StubServer.shared
        freshComposeDispatchers()
        forgetFileProviderPaths()
        online(internet)
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        if (route != null) intent.putExtra("route", route)
        // setup() runs create, start, postCreate, resume and visible, and callers take the
        // activity from the controller with get().
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Compose keeps its UI dispatchers for the whole JVM, bound to the Choreographer of the first
     * test and flagged as scheduled when Robolectric dropped their posted callbacks; between tests
     * they are pointed at this test's Choreographer with the flags cleared, so their queued work runs.
     */
    fun freshComposeDispatchers() {
        ReflectionHelpers.getStaticField<ThreadLocal<*>>(AndroidUiDispatcher::class.java, "currentThread").remove()
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        ReflectionHelpers.setField(main, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(main.frameClock, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(main, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(main, "scheduledFrameDispatch", false)
        // An empty task makes the dispatcher post itself again, now on this test's Choreographer,
        // so work already waiting in its queues runs as well.
        main.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** FileProvider keeps the folders of the first test's app (each test has new ones) for the whole JVM. */
    fun forgetFileProviderPaths() = ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()

    /** Robolectric's network has no internet capability by default; the app watches for it. */
    fun online(internet: Boolean = true) {
        val cm = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        // Leaving the capabilities empty is how a test starts the app offline.
        if (internet) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Lets the app work (network on other threads, frames on the main looper) until [done] holds or time runs out. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper's fake clock by 50 ms and runs what falls due, while the
            // real sleep gives worker threads wall-clock time; the timeout counts wall-clock time
            // only.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // returns true.
        return done()
    }

    /** The activity's compose root, laid out: nothing draws the window under Robolectric, so what Compose composed since the last frame is measured here. */
    fun root(activity: android.app.Activity): RootForTest? =
        (findCompose(activity.window.decorView)?.getChildAt(0) as? RootForTest)?.also { it.measureAndLayoutForTest() }

    /**
     * Gathers, depth first, every Text entry and EditableText of the unmerged semantics tree, so
     * texts merged into one button still come one by one; with no ComposeView the list is empty.
     */
    fun texts(activity: android.app.Activity): List<String> {
        val owner = root(activity) ?: return emptyList()
        val texts = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
            node.children.forEach { walk(it) }
        }
        walk(owner.semanticsOwner.unmergedRootSemanticsNode)
        return texts
    }

    fun screenshot(activity: android.app.Activity, name: String): File {
        val root = activity.window.decorView
        // A window not yet measured is 0 wide or high, which createBitmap rejects, so each side is
        // at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screenshots").apply { mkdirs() }
        return File(dir, name).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /**
     * Returns the first ComposeView met depth first, trying a group's children in index order.
     */
    private fun findCompose(v: View): ComposeView? = when (v) {
        is ComposeView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findCompose(v.getChildAt(it)) }
        else -> null
    }
}
