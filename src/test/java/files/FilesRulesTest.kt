/*
 * Checks the file helpers without MainActivity. It covers FileOpenAction routing by extension,
 * FileMimeUtils.openFile handing a downloaded file to another app, and PdfViewModel's preview
 * cache pruning, error state, bookmarks and saved page. open builds a PdfViewModel by hand. Its
 * DownloadManager is backed by NoDownloads, so no file counts as downloaded and each PDF comes
 * from the stub server.
 */
package files

import android.app.Application
import android.content.Intent
import androidx.compose.material3.SnackbarHostState
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.content.FileMimeUtils
import app.content.NetworkMonitor
import app.files.FileOpenAction
import app.files.PdfViewModel
import app.push.DownloadManager
import app.push.Notifier
import app.storage.DownloadDao
import app.storage.DownloadEntity
import com.soltazo.educational.data.remote.FileFormatDto
import com.soltazo.educational.data.remote.LectureGroupDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.AppScreen
import support.StubServer
import java.io.File

/** The rules the files jobs rest on: routing by category, MIME type, cache pruning, a damaged PDF, bookmarks and the saved page. */
@RunWith(RobolectricTestRunner::class)
class FilesRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aTapRoutesByTheFilesCategory() {
        val opened = mutableListOf<String>()
        val host = SnackbarHostState()
        // Builds a FileOpenAction for a file with the given extension and invokes it. The two
        // lambdas record whether the viewer or the player was called. The Unconfined scope starts
        // launched work at once on the test thread.
        fun tap(ext: String) = FileOpenAction(
            FileFormatDto(id = "f-$ext", ext = ext, viewUrl = "/files/view/x.$ext"),
            { id, src, title -> opened += "viewer $id $src $title" },
            LectureGroupDto("Atomic Structure"),
            { id, src, title -> opened += "player $id $src $title" },
            null, app, CoroutineScope(Dispatchers.Unconfined), null, host, "cannot open",
        ).invoke()
        // The upper-case "PDF" still goes to the viewer.
        tap("PDF")
        tap("mp3")
        tap("mp4")
        assertEquals(
            listOf(
                "viewer f-PDF /files/view/x.PDF Atomic Structure",
                "player f-mp3 /files/view/x.mp3 Atomic Structure",
                "player f-mp4 /files/view/x.mp4 Atomic Structure",
            ),
            opened,
        )
        // Anything else needs the downloaded copy; without one the user is told.
        tap("docx")
        // docx reaches neither opener. With no downloaded copy, the snackbar shows the message
        // passed in.
        assertEquals(3, opened.size)
        assertEquals("cannot open", host.currentSnackbarData?.visuals?.message)
    }

    @Test
    fun aDownloadedFileGoesToAnotherAppTypedByItsExtension() {
        // The downloaded copy goes to another app through the FileProvider.
        AppScreen.forgetFileProviderPaths()
        val file = File(app.filesDir, "downloads/abc.docx").apply { parentFile!!.mkdirs(); writeText("x") }
        // The extension is given as "DOCX" and still resolves to the Word MIME type.
        assertTrue(FileMimeUtils.openFile(app, file, "DOCX"))
        val chooser = shadowOf(app).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.type)
        // The data is a content URI under the FileProvider authority, mapping the downloads
        // folder.
        assertEquals("content://com.soltazo.educational.files/downloads/abc.docx", view.data.toString())
    }

    @Test
    fun thePreviewCacheKeepsTheNewestFilesAndTheOneJustFetched() {
        val dir = File(app.cacheDir, "pdf-preview").apply { mkdirs() }
        // Six old files get last-modified times of 1,000,000 × i ms, so old1 is the oldest and
        // old6 the newest.
        val old = (1..6).map { i -> File(dir, "old$i.pdf").apply { writeText("%PDF"); setLastModified(1_000_000L * i) } }
        val vm = open("general-chemistry-1-pdf")
        assertTrue(AppScreen.waitUntil { !vm.state.value.loading })
        val left = dir.listFiles()!!.map { it.name }.toSet()
        // After the fetch, five files remain: the one just fetched and the four newest old files.
        assertEquals(setOf("general-chemistry-1-pdf.pdf", "old6.pdf", "old5.pdf", "old4.pdf", "old3.pdf"), left)
        // There is one page ratio per page, three for the sample.
        assertEquals(3, vm.state.value.pageRatios.size)
        // old1 and old2, the two oldest, were deleted.
        assertTrue(old.take(2).none { it.exists() })
    }

    @Test
    fun aDamagedPdfEndsInTheErrorState() {
        // A file with non-PDF text is put in the preview folder under the name this id would use.
        File(app.cacheDir, "pdf-preview").apply { mkdirs() }.resolve("damaged-pdf.pdf").writeText("not a pdf")
        val vm = open("damaged-pdf")
        assertTrue(AppScreen.waitUntil { !vm.state.value.loading })
        assertTrue(vm.state.value.error)
    }

    @Test
    fun bookmarksAndTheSavedPageComeBack() {
        val first = open("general-chemistry-2-pdf")
        assertTrue(AppScreen.waitUntil { !first.state.value.loading })
        // Page 2 is toggled on, and page 0 on and then off, leaving {2}. onPageChanged(1) records
        // page 1 as the reading position.
        first.toggleBookmark(2)
        first.toggleBookmark(0)
        first.toggleBookmark(0)
        first.onPageChanged(1)
        assertEquals(setOf(2), first.state.value.bookmarks)
        // A later visit of the same file resumes on the saved page with its bookmarks.
        val again = open("general-chemistry-2-pdf")
        assertTrue(AppScreen.waitUntil { !again.state.value.loading })
        assertEquals(1, again.state.value.startPage)
        assertEquals(setOf(2), again.state.value.bookmarks)
    }

    private fun open(id: String): PdfViewModel {
        StubServer.shared
        // "general-chemistry-1-pdf" loses "-pdf", and its trailing "-1" becomes "/lecture-1",
        // giving /files/view/general-chemistry/lecture-1.pdf. "damaged-pdf" has no trailing
        // digits, so it gives /files/view/damaged.pdf.
        val path = id.removeSuffix("-pdf").replace(Regex("-(\\d+)$"), "/lecture-$1")
        val handle = SavedStateHandle(mapOf("id" to id, "src" to "/files/view/$path.pdf", "title" to "Lecture"))
        val client = OkHttpClient()
        AppScreen.online()
        return PdfViewModel(handle, app, DownloadManager(app, client, NoDownloads), client, NetworkMonitor(app), Notifier(app))
    }

    /** A downloads registry with nothing downloaded. */
    private object NoDownloads : DownloadDao {
        /**
         * The flow always holds an empty list. findById always returns null, and writes are
         * ignored.
         */
        private val all = MutableStateFlow(emptyList<DownloadEntity>())
        override fun observeAll() = all.map { it }
        override suspend fun findById(id: String): DownloadEntity? = null
        override suspend fun upsert(entity: DownloadEntity) {}
        override suspend fun deleteById(id: String) {}
    }
}
