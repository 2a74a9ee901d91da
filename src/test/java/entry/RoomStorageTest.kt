/*
 * Runs the cache and downloads DAOs against a real Room database on Robolectric's SQLite, built
 * the same way the app builds it. Each test gets a new builder, and the @After hook closes it. The
 * cache test checks that upsert replaces by key and that clear empties the table. The downloads
 * test collects observeAll on a background dispatcher while it writes. It then polls with waitFor
 * until each expected emission arrives, because the emissions come after the writes and not in
 * step with them.
 */
package entry

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.storage.CacheEntity
import app.storage.DownloadEntity
import com.soltazo.educational.data.local.K7Database
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** k7.db through the app's own DAOs (the hand-kept Room code), on Robolectric's real SQLite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the database alone, without the app start
class RoomStorageTest {
    // Built as AppComponent.database is; Room instantiates K7Database_Impl.
    private val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), K7Database::class.java, "k7.db").build()

    /**
     * Closing after every test releases the SQLite connection, so the next test's builder opens
     * k7.db again.
     */
    @After
    fun close() = db.close()

    @Test
    fun cacheUpsertGetClear() = runBlocking {
        val cache = db.cacheDao
        cache.upsert(CacheEntity("bootstrap", "{\"a\":1}", 10L))
        cache.upsert(CacheEntity("bootstrap", "{\"a\":2}", 20L)) // same key: the row is updated
        cache.upsert(CacheEntity("summaries", "[]", 30L))
        // The read returns the second write's JSON and timestamp, which shows the upsert replaced
        // the first "bootstrap" row and did not keep it.
        assertEquals(CacheEntity("bootstrap", "{\"a\":2}", 20L), cache.get("bootstrap"))
        cache.clear()
        assertNull(cache.get("bootstrap"))
        assertNull(cache.get("summaries"))
    }

    @Test
    fun downloadsObserveFindDelete() = runBlocking {
        val downloads = db.downloadDao
        val old = entity("f1", 100L)
        val new = entity("f2", 200L)
        // observeAll emits the current rows, then again after every write, newest first.
        val seen = CopyOnWriteArrayList<List<String>>()
        // The collector appends from another thread while the test body reads, which is why the
        // list is copy-on-write.
        val watcher = launch(Dispatchers.Default) { downloads.observeAll().collect { rows -> seen += rows.map { it.id } } }
        // lastOrNull is used because nothing may have been emitted yet. The later checks use
        // last() because the list is non-empty by then.
        waitFor { seen.lastOrNull() == emptyList<String>() }
        downloads.upsert(old)
        waitFor { seen.last() == listOf("f1") }
        downloads.upsert(new)
        // f2 has downloadedAt 200 and f1 has 100, so the newest-first order puts f2 ahead.
        waitFor { seen.last() == listOf("f2", "f1") }
        assertEquals(new, downloads.findById("f2"))
        downloads.deleteById("f1")
        waitFor { seen.last() == listOf("f2") }
        // The launch is a child of runBlocking, so without this cancel runBlocking would wait
        // forever on the endless collect.
        watcher.cancel()
        assertNull(downloads.findById("f1"))
    }

    private fun entity(id: String, at: Long) = DownloadEntity(
        id = id, fileName = "$id.pdf", title = "Lecture $id", course = "Anatomy", semester = "S1",
        ext = "pdf", sizeBytes = 1234L, localPath = "/data/downloads/$id.pdf",
        viewUrl = "/files/view/$id", downloadedAt = at,
    )

    /**
     * Re-runs the check every 20 ms. withTimeout throws after 5 seconds, so a missing emission
     * fails the test instead of hanging it.
     */
    private suspend fun waitFor(check: suspend () -> Boolean) {
        withTimeout(5_000) { while (!check()) delay(20) }
    }
}
