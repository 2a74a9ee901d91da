/*
 * Downloads the first PDF of General Chemistry's first lecture through the component's download
 * manager and waits for its completion event. It then checks the stored record, the file's size
 * and leading bytes, and that no progress entries remain.
 */
package content

import androidx.test.core.app.ApplicationProvider
import app.push.DownloadEvent
import app.push.DownloadRequest
import com.soltazo.educational.K7Application
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.StubServer

/** A lecture file is downloaded into filesDir/downloads, registered in Room and announced. */
@RunWith(RobolectricTestRunner::class)
class DownloadManagerTest {
    private val component get() = ApplicationProvider.getApplicationContext<K7Application>().component

    @Test
    fun downloadIsStoredRecordedAndAnnounced() = runBlocking {
        StubServer.shared
        val format = component.api.courseLectures("General Chemistry").course!!.lectures.first().formats.first { it.ext == "pdf" }
        val downloads = component.downloadManager
        val request = DownloadRequest(format.id, format.fileName, "Atomic Structure", "General Chemistry", format.semester,
            format.ext, format.size, format.url, format.viewUrl)
        // Because the collector starts undispatched, it is already waiting in first() when enqueue
        // runs, so an early event is not missed.
        val event = async(start = CoroutineStart.UNDISPATCHED) { downloads.eventFlow.first() }
        downloads.enqueue(request)
        // The wait is capped at 10 seconds; a timeout throws and fails the test.
        assertEquals(DownloadEvent.Completed(format.fileName), withTimeout(10_000) { event.await() })
        val entity = downloads.findById(format.id)!!
        val file = downloads.resolveFile(entity)!!
        assertEquals(format.size, file.length())
        // A PDF file begins with the bytes %PDF.
        assertTrue(file.readBytes().copyOfRange(0, 4).contentEquals("%PDF".toByteArray()))
        // The progress map must be empty once the download has completed.
        assertTrue(downloads.progressFlow.value.isEmpty())
    }
}
