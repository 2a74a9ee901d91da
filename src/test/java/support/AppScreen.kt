package support

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.soltazo.educational.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/** Starts the app as a user does (K7Application, then MainActivity with an optional route extra) and reads its screen. */
object AppScreen {
    fun launch(route: String? = null): ActivityController<MainActivity> {
        StubServer.shared
        online()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        if (route != null) intent.putExtra("route", route)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Robolectric's network has no internet capability by default; the app watches for it. */
    fun online() {
        val cm = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Lets the app work (network on other threads, frames on the main looper) until [done] holds or time runs out. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    fun texts(activity: android.app.Activity): List<String> {
        val compose = findCompose(activity.window.decorView) ?: return emptyList()
        val owner = compose.getChildAt(0) as? RootForTest ?: return emptyList()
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
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screenshots").apply { mkdirs() }
        return File(dir, name).also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun findCompose(v: View): ComposeView? = when (v) {
        is ComposeView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findCompose(v.getChildAt(it)) }
        else -> null
    }
}
