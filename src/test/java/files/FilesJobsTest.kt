/*
 * Runs the file jobs as a user would: the lecture screen, downloading, opening in the viewer, the
 * player or another app, deleting from the downloads list, the PDF viewer with bookmarks and
 * printing, and the player online and offline. Before each test the shared stub server is reset
 * and a student registered. launch closes the previously opened activity and dismisses the update
 * prompt. see waits for texts and fails with what the screen shows. ShadowPrintManager.printed
 * collects the print jobs, so printing can be checked.
 */
package files

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import com.soltazo.educational.K7Application
import com.soltazo.educational.MainActivity
import device.ShadowPrintManager
import kotlinx.coroutines.runBlocking
import navgraph.Users
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import support.AppScreen
import support.StubServer
import java.io.File

/** The files jobs as a user runs them: MainActivity at a route, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class FilesJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<K7Application>()
    private val component get() = app.component
    /**
     * Takes stubs.dir when it is set and does not start with "${"; otherwise it uses "stubs".
     * Either way the sample is data/files/sample.pdf below it.
     */
    private val samplePdf = File(System.getProperty("stubs.dir")?.takeUnless { it.startsWith("\${") } ?: "stubs", "data/files/sample.pdf")

    @Before
    fun student() {
        StubServer.shared.reset()
        // A student registered with the server (so the session holds), who has seen the tour.
        Users.registeredStudent("Sara", 47, "912345678")
    }

    /**
     * The controller of the activity now open, kept so the next launch can close it.
     */
    private var current: ActivityController<MainActivity>? = null

    /** Opens the app at [route]; the screen opened before is closed first. */
    private fun launch(route: String, internet: Boolean = true): MainActivity {
        // Pause, stop and destroy run in lifecycle order, so the old activity is gone before the
        // next one starts.
        current?.pause()?.stop()?.destroy()
        // With internet on, the prompt is waited for up to 3 seconds and put off if it shows.
        // Offline, no wait happens.
        val activity = AppScreen.launch(route, internet).also { current = it }.get()
        // The update prompt that follows the start is put off, so it hides no row.
        if (internet && AppScreen.waitUntil(3_000) { "Later" in Screen.texts() }) assertTrue(Screen.click("Later"))
        return activity
    }

    private fun lecture(course: String, title: String): MainActivity =
        launch("lecture/${Uri.encode(course)}/${Uri.encode(title)}")

    /**
     * Returns whether all texts showed up in time. see turns this into an assertion.
     */
    private fun shows(vararg texts: String) = AppScreen.waitUntil { Screen.texts().containsAll(texts.toList()) }

    /** Waits until the screen shows all of [texts]; fails with what it shows instead. */
    private fun see(vararg texts: String) = assertTrue(Screen.texts().toString(), shows(*texts))

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun lectureShowsItsHeaderFilesAndActions() {
        lecture("General Chemistry", "Atomic Structure")
        see("Atomic Structure", "Lecture files", "ملف PDF", "تسجيل صوتي MP3")
        val texts = Screen.texts()
        assertTrue(texts.toString(), "البروتونات والنيوترونات والإلكترونات ومستويات الطاقة." in texts)
        assertTrue(texts.toString(), texts.any { it.startsWith("General Chemistry •") })
        // The sizes of the PDF and MP3 and both lecture actions are shown together.
        assertTrue(texts.toString(), listOf("PDF • 2 KB", "MP3 • 16 KB", "Quiz me on this lecture", "Ask the assistant about this course").all { it in texts })
    }

    @Test
    fun downloadingAFileKeepsItAndSaysSo() {
        lecture("General Chemistry", "Atomic Structure")
        see("ملف PDF")
        assertTrue(Screen.click("Download"))
        see("Downloaded: Atomic Structure.pdf", "Downloaded, available offline")
        // The download is recorded under general-chemistry-1-pdf with the lecture's title.
        val record = runBlocking { component.downloadDao.findById("general-chemistry-1-pdf") }
        assertNotNull(record)
        assertEquals("Atomic Structure", record!!.title)
        // The saved file's bytes match the stub's sample PDF, so the whole file was kept.
        assertArrayEquals(samplePdf.readBytes(), File(record.localPath).readBytes())
    }

    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    fun openingAFileGoesToTheViewerThePlayerOrAnotherApp() {
        lecture("General Chemistry", "Atomic Structure")
        see("ملف PDF")
        assertTrue(Screen.click("View"))
        // The viewer's page counter shows the first of three pages.
        see("1 / 3")

        // The lecture is reopened, since the viewer replaced it.
        lecture("General Chemistry", "Atomic Structure")
        see("تسجيل صوتي MP3")
        assertTrue(Screen.click("Play"))
        // The player is open once the lecture list is gone while the title is still shown.
        assertTrue(AppScreen.waitUntil { "Lecture files" !in Screen.texts() && "Atomic Structure" in Screen.texts() })

        // A Word file opens only as a downloaded copy, in another app (also on a long press).
        lecture("General Chemistry", "Acids and Bases")
        see("مستند Word")
        // The View and Download calls with nth = 1 act on the Word file's row, as the messages
        // that follow show.
        assertTrue(Screen.click("View", nth = 1))
        see("This file can't be opened here. Download it first, or install an app that opens it.")
        assertTrue(Screen.click("Download", nth = 1))
        see("Open with…")
        // A long press on the downloaded Word row starts a chooser. The intent it wraps carries
        // the Word MIME type.
        assertTrue(Screen.click("مستند Word", long = true))
        val chooser = shadowOf(app).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.type)
    }

    @Test
    fun downloadsListTheFilesAndDeleteOne() {
        lecture("General Chemistry", "Atomic Structure")
        see("ملف PDF")
        assertTrue(Screen.click("Download"))
        see("Downloaded, available offline")
        // The path is captured before deletion, so the file's removal from disk can be checked.
        val file = File(runBlocking { component.downloadDao.findById("general-chemistry-1-pdf") }!!.localPath)

        launch("downloads")
        see("Downloads", "Atomic Structure")
        assertTrue(Screen.texts().toString(), Screen.texts().any { it.startsWith("PDF • 2 KB") })
        // Clicking inside the row asks whether to delete it.
        assertTrue(Screen.clickInside("Atomic Structure"))
        see("Delete this file?")
        assertTrue(Screen.click("Delete"))
        // Both the row and the file on disk must be gone.
        assertTrue(AppScreen.waitUntil { "Atomic Structure" !in Screen.texts() && !file.exists() })
        // The database record is removed too.
        assertNull(runBlocking { component.downloadDao.findById("general-chemistry-1-pdf") })
    }

    @Test
    fun pdfViewerShowsPagesBookmarksAndPrints() {
        // The src path is URI-encoded because it contains slashes and goes in a query parameter.
        val src = Uri.encode("/files/view/general-chemistry/lecture-1.pdf")
        launch("pdf/general-chemistry-1-pdf?src=$src&title=${Uri.encode("Atomic Structure")}")
        see("Atomic Structure", "1 / 3")
        assertTrue(Screen.texts().toString(), AppScreen.waitUntil { !Screen.spinning() })
        // The reading position is saved as the pages move.
        val prefs = app.getSharedPreferences("pdf_reading", 0)
        // A key starting with "last:" appears in pdf_reading once the position is saved. The rest
        // of the key is not checked.
        assertTrue(AppScreen.waitUntil { prefs.all.keys.any { it.startsWith("last:") } })

        assertTrue(Screen.click("Bookmark"))
        // Bookmarking on the first page stores "0", so stored pages count from zero.
        assertTrue(AppScreen.waitUntil { prefs.all.entries.any { it.key.startsWith("marks:") && it.value == setOf("0") } })

        // printed is shared across tests, so it is cleared and only this print is counted.
        ShadowPrintManager.printed.clear()
        assertTrue(Screen.click("Print"))
        assertEquals(1, ShadowPrintManager.printed.size)
        assertEquals(3, ShadowPrintManager.printed[0].pageCount)
        // The printed bytes equal the sample file, so the PDF is printed unchanged.
        assertArrayEquals(samplePdf.readBytes(), ShadowPrintManager.printed[0].bytes)
    }

    @Test
    fun playerPlaysTheServersFileOrSaysWhyNot() {
        val src = Uri.encode("/files/view/general-chemistry/lecture-1.mp3")
        val activity = launch("player/general-chemistry-1-mp3?src=$src&title=${Uri.encode("Atomic Structure")}")
        // Walks the view tree depth-first and returns the first PlayerView found, or null.
        fun find(v: View): PlayerView? = v as? PlayerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Waits until the player is attached to the view.
        assertTrue(Screen.texts().toString(), AppScreen.waitUntil { find(activity.window.decorView)?.player != null })
        val uri = find(activity.window.decorView)!!.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        // The media item's URI ends with the server's file path.
        assertTrue(uri, uri.endsWith("/files/view/general-chemistry/lecture-1.mp3"))

        // Offline, a file that is not downloaded cannot play.
        launch("player/general-chemistry-2-mp3?src=$src&title=x", internet = false)
        see("You are offline. Download the file to play it without a connection.")
        // The player screen shows its message and does not fall back to the lecture screen.
        assertFalse("Lecture files" in Screen.texts())
    }
}
