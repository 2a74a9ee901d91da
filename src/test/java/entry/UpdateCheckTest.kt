package entry

import androidx.test.core.app.ApplicationProvider
import app.content.Available
import app.content.UpdateManager
import app.content.UpdateState
import com.soltazo.educational.core.AppVersionChecker
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.StubServer

/** The update check against the stub server's app/version.json (versionCode 4, url under /app/). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpdateCheckTest {
    private fun manager() = UpdateManager(ApplicationProvider.getApplicationContext(), OkHttpClient(), Json { ignoreUnknownKeys = true })

    @Test
    fun newerVersionIsOffered() = runBlocking {
        StubServer.shared
        val store = manager()
        AppVersionChecker.checkForUpdate(store).join()
        val offered = store.state.value as Available
        assertEquals("1.1.0", offered.versionName)
        assertEquals("1.1.0", store.pending?.versionName)
    }

    @Test
    fun noNewerVersionDropsTheStagedApk() = runBlocking {
        val server = StubServer("--version-code", "3")
        try {
            val store = manager()
            store.apkFile().writeText("old")
            AppVersionChecker.checkForUpdate(store).join()
            assertEquals(UpdateState.Idle, store.state.value)
            assertFalse(store.apkFile().exists())
        } finally {
            server.stop()
            StubServer.shared.let { System.setProperty("k7.server", it.url) }
        }
    }
}
