/*
 * Checks app start under Robolectric: the launched screen must come to show Welcome, and the
 * application must have created both notification channels.
 */
package start

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.soltazo.educational.K7Application
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppScreen

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun newInstallShowsWelcomeScreen() {
        val activity = AppScreen.launch().get()
        // On failure the message lists the texts found, and waitUntil gives the screen up to ten
        // seconds to fill in.
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { "Welcome" in AppScreen.texts(activity) })
    }

    @Test
    fun startCreatesNotificationChannels() {
        val app = ApplicationProvider.getApplicationContext<K7Application>()
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("k7_general"))
        assertNotNull(manager.getNotificationChannel("k7_exams"))
    }
}
