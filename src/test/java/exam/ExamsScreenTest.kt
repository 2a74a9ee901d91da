/*
 * Launches MainActivity at the exams route for a registered student or visitor, in a tall 400×1600
 * dp window. It reads the visible texts through AppScreen and taps through Taps. Before each test
 * the shared stub server is reset. notDeployedScheduleSaysSo also starts a second server whose
 * api/exams is missing, then stops it and restores k7.server to the shared server's URL.
 */
package exam

import android.Manifest
import android.app.AlarmManager
import androidx.test.core.app.ApplicationProvider
import app.prefs.PrefsStore
import com.soltazo.educational.K7Application
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import navgraph.Taps
import navgraph.Users
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.AppScreen
import support.StubServer

/** The exams screen as a user runs it, from MainActivity at route "exams", against the stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ExamsScreenTest {
    private val app get() = ApplicationProvider.getApplicationContext<K7Application>()

    /**
     * Registers a student in the given batch, with a fixed name and phone number.
     */
    private fun student(batch: Int) = Users.registeredStudent("Sara", batch, "0912000100")

    /**
     * Runs before every test, so each one starts from the same server data.
     */
    @Before
    fun freshServer() = StubServer.shared.reset()

    @Test
    fun nextExamCountsDownAboveTheNumberedList() {
        StubServer.shared
        student(43)
        // launch returns an activity controller, and get gives the activity.
        val activity = AppScreen.launch("exams").get()
        // Batch 43's first schedule: two exams done, "Clinical Pharmacy" running now, three to come.
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { "In progress now" in AppScreen.texts(activity) })
        val texts = AppScreen.texts(activity)
        // The running exam, its "Ends in" countdown and the completed marks all appear together.
        assertTrue(texts.toString(), listOf("Clinical Pharmacy", "Ends in", "Completed").all { it in texts })
        // The list is numbered from 1.
        assertEquals(texts.toString(), "1", texts[texts.indexOf("Biopharmaceutics") - 1])
        // The countdown moves every second.
        val before = AppScreen.texts(activity)
        assertTrue(AppScreen.waitUntil(3_000) { AppScreen.texts(activity) != before })
    }

    @Test
    fun visitorChoosesTheBatchAndItsScheduleIsShown() {
        StubServer.shared
        Users.registeredVisitor("Guest", "teacher", "0912000102")
        val activity = AppScreen.launch("exams").get()
        // 43 by default.
        assertTrue(AppScreen.waitUntil { "Clinical Pharmacy" in AppScreen.texts(activity) })
        // A visitor sees all six batch choices, 42 through 47.
        assertTrue(listOf("42", "43", "44", "45", "46", "47").all { it in AppScreen.texts(activity) })
        assertTrue(Taps.tap(activity, "45"))
        assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { "Pharmacokinetics" in AppScreen.texts(activity) })
        assertFalse("Clinical Pharmacy" in AppScreen.texts(activity))
        // The tap stored 45 as visitorBatchId. A separate PrefsStore reads it back from storage.
        assertEquals(45, runBlocking { PrefsStore(app).prefs.first().visitorBatchId })
    }

    @Test
    fun scheduleSelectorShowsTheChosenSchedule() {
        StubServer.shared
        student(43)
        val activity = AppScreen.launch("exams").get()
        assertTrue(AppScreen.waitUntil { "Clinical Pharmacy" in AppScreen.texts(activity) })
        // Tapping a schedule's title switches the list to that schedule. Batch 43's running exam
        // then disappears.
        assertTrue(Taps.tap(activity, "امتحانات مسار الصيدلة السريرية"))
        assertTrue(AppScreen.waitUntil { "Therapeutics" in AppScreen.texts(activity) })
        assertFalse("Clinical Pharmacy" in AppScreen.texts(activity))
    }

    @Test
    fun remindersSetAnAlarmBeforeEachFutureExam() {
        StubServer.shared
        student(46)
        // The notification permission is granted before launch, so reminders can be set from the
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = AppScreen.launch("exams").get()
        assertTrue(AppScreen.waitUntil { "Stereochemistry" in AppScreen.texts(activity) })
        // Reminders are on by default; the button keeps them on.
        assertTrue(Taps.tap(activity, "Remind me one hour before each exam"))
        // The shadow is kept and polled, since the alarms appear some time after the tap and not
        // right away.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Batch 46 has three exams to come.
        assertTrue(AppScreen.waitUntil { alarms.scheduledAlarms.size == 3 })
    }

    @Test
    fun notDeployedScheduleSaysSo() {
        // The shared server is referenced first so that its URL can be put back after the second
        // server stops.
        val shared = StubServer.shared
        val missing = StubServer("--missing", "api/exams")
        try {
            student(43)
            val activity = AppScreen.launch("exams").get()
            assertTrue(AppScreen.texts(activity).toString(), AppScreen.waitUntil { "The exam schedule is not available yet" in AppScreen.texts(activity) })
        } finally {
            missing.stop()
            // Restoring k7.server in finally keeps later tests on the shared server even if the
            // wait fails.
            System.setProperty("k7.server", shared.url)
        }
    }
}
