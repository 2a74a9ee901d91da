/*
 * Checks how ContentRepository loads the catalog against stub servers. The component's own
 * repository uses the shared stub. repository(url) builds a separate one on the given base url,
 * reusing the component's client, JSON and cache DAO. Because the DAO is shared, one repository
 * can read the copy another cached.
 */
package content

import androidx.test.core.app.ApplicationProvider
import app.push.CachedRepository
import app.push.ContentRepository
import com.soltazo.educational.K7Application
import com.soltazo.educational.data.remote.K7Api
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import support.StubServer

/** Catalog load: bootstrap, else the legacy batches on 404; offline, the copy cached in Room. */
@RunWith(RobolectricTestRunner::class)
class CatalogLoadTest {
    private val component get() = ApplicationProvider.getApplicationContext<K7Application>().component

    private fun repository(url: String): ContentRepository {
        val api = Retrofit.Builder().baseUrl(url).client(component.okHttpClient)
            .addConverterFactory(component.json.asConverterFactory("application/json".toMediaType()))
            .build().create(K7Api::class.java)
        return ContentRepository(CachedRepository(api, component.cacheDao, component.json))
    }

    @Test
    fun loadsBootstrapAndSummaries() = runBlocking {
        StubServer.shared
        val catalog = component.contentRepository
        catalog.loadState()
        val state = catalog.state.value
        // A full load reports the bootstrap source as mobile and is ready, not from cache and
        // without error.
        assertEquals("mobile", state.bootstrap?.source)
        assertTrue(state.isReady && !state.fromCache && !state.error)
        assertTrue(state.summaries!!.courses.isNotEmpty())
    }

    @Test
    fun bootstrapMissingFallsBackToLegacyBatches() = runBlocking {
        val shared = StubServer.shared.url
        // A second stub is started without the bootstrap path, so a repository built on it must
        // fall back to the legacy batches.
        val old = StubServer("--missing", "api/mobile/bootstrap")
        System.setProperty("k7.server", shared)
        try {
            val catalog = repository(old.url)
            catalog.loadState()
            val bootstrap = catalog.state.value.bootstrap!!
            assertEquals("legacy", bootstrap.source)
            // The fallback must yield batches 42 to 47, each with the id batch-<number> (such as
            // batch-45) and a semester.
            assertEquals((42..47).toList(), bootstrap.batches.map { it.number }.sorted())
            assertTrue(bootstrap.batches.all { it.id == "batch-${it.number}" && it.semester != null })
        } finally {
            // The stub is stopped in finally, so it shuts down even when an assertion fails.
            old.stop()
        }
    }

    @Test
    fun offlineShowsTheCachedCopy() = runBlocking {
        val online = repository(StubServer.shared.url)
        online.loadState()
        // This is a loopback address the test treats as unreachable, so the load cannot reach a
        // server and must use the Room copy.
        val offline = repository("http://127.0.0.1:9/")
        offline.loadState()
        val state = offline.state.value
        assertTrue(state.fromCache)
        assertFalse(state.error)
        // The offline state must equal what the online load saw, for both the bootstrap and the
        // summaries.
        assertEquals(online.state.value.bootstrap, state.bootstrap)
        assertEquals(online.state.value.summaries, state.summaries)
    }
}
