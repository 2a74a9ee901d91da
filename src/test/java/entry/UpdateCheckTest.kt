/*
 * Checks the update flow against stub servers. UpdateManager holds the update state, the pending
 * offer and the staged APK file. AppVersionChecker.checkForUpdate reads the server's version
 * manifest and sets that state, and verifyInstall judges a downloaded package against the pending
 * offer. onServer starts a dedicated server with extra arguments for a single test. Afterwards it
 * stops that server and points the k7.server property back at the shared one.
 */
package entry

import androidx.test.core.app.ApplicationProvider
import app.content.Available
import app.content.Failed
import app.content.UpdateManager
import app.content.UpdateState
import app.content.verifyInstall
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
    /**
     * Every test builds a new manager. ignoreUnknownKeys lets the parser skip fields the manifest
     * has and the model lacks.
     */
    private fun manager() = UpdateManager(ApplicationProvider.getApplicationContext(), OkHttpClient(), Json { ignoreUnknownKeys = true })

    @Test
    fun newerVersionIsOffered() = runBlocking {
        // Referencing the shared server makes sure it is running before the check.
        StubServer.shared
        val store = manager()
        // join waits for the check's job, so the state read next is its outcome.
        AppVersionChecker.checkForUpdate(store).join()
        val offered = store.state.value as Available
        assertEquals("1.1.0", offered.versionName)
        assertEquals("1.1.0", store.pending?.versionName)
    }

    @Test
    fun noNewerVersionDropsTheStagedApk() = onServer("--version-code", "3") {
        val store = manager()
        // A stale file is put in the APK slot first, so its absence afterwards shows the check
        // deletes it when nothing newer is offered.
        store.apkFile().writeText("old")
        AppVersionChecker.checkForUpdate(store).join()
        assertEquals(UpdateState.Idle, store.state.value)
        assertFalse(store.apkFile().exists())
    }

    @Test
    fun packageOlderThanTheOfferFailsAndIsDeleted() = onServer("--version-code", "5") {
        val store = manager()
        AppVersionChecker.checkForUpdate(store).join()
        // The offer says 1.1.0, and the package is judged against it. The state becomes Failed
        // carrying the offered name, and the APK file is removed.
        verifyInstall(store, store.pending!!, ApplicationProvider.getApplicationContext())
        assertEquals(Failed("1.1.0"), store.state.value)
        assertFalse(store.apkFile().exists())
    }

    private fun onServer(vararg args: String, check: suspend () -> Unit) = runBlocking {
        val server = StubServer(*args)
        try {
            check()
        } finally {
            server.stop()
            // This runs in finally, so even a failed check restores k7.server to the shared
            // server's URL for later tests.
            StubServer.shared.let { System.setProperty("k7.server", it.url) }
        }
    }
}
