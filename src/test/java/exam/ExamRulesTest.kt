/*
 * Checks the exams rules without the screen. It covers examStatus around an exam's start and end,
 * and ExamReminderCollector setting and cancelling alarms and posting the reminder. It also covers
 * the batch taken from student or visitor prefs, and a slow answer for an earlier batch not
 * overwriting a later choice. Most view models come from the app component with an empty
 * SavedStateHandle. The last test builds ExamViewModel by hand so that it can use a Retrofit API
 * whose client delays one batch's request.
 */
package exam

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.content.ExamStatus
import app.exam.ui.ExamReminderCollector
import app.exam.ui.ExamViewModel
import app.exam.ui.examStatus
import app.push.CachedRepository
import com.soltazo.educational.K7Application
import com.soltazo.educational.core.ServerConfig
import com.soltazo.educational.data.remote.ExamDto
import com.soltazo.educational.data.remote.ExamScheduleDto
import com.soltazo.educational.data.remote.K7Api
import com.soltazo.educational.data.remote.VisitorDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import support.AppScreen
import support.StubServer

/** The rules the exams jobs rest on: status by time, reminder alarm times, the batch shown, a newer batch over an older answer. */
@RunWith(RobolectricTestRunner::class)
class ExamRulesTest {
    private val app get() = ApplicationProvider.getApplicationContext<K7Application>()
    private val component get() = app.component

    /**
     * startsAt and endsAt are ISO-8601 instants built from epoch millis, and the tests vary only
     * these. The date and time text stays fixed, and the reminder text is checked against that
     * text.
     */
    private fun exam(id: String, startsAt: Long, minutes: Long = 120) = ExamDto(
        id = id, subject = "Subject $id", date = "2025-06-14", start = "09:00", end = "11:00", room = "Hall $id",
        startsAt = java.time.Instant.ofEpochMilli(startsAt).toString(),
        endsAt = java.time.Instant.ofEpochMilli(startsAt + minutes * 60_000).toString(),
    )

    /**
     * createViewModel returns a general view model type, hence the cast.
     */
    private fun examViewModel() = component.createViewModel(ExamViewModel::class.java, SavedStateHandle()) as ExamViewModel

    @Test
    fun statusFollowsStartAndEnd() {
        val start = 1_750_000_000_000L
        val e = exam("1", start, minutes = 60)
        // For a 60-minute exam the end is start + 3,600,000. The start instant already counts as
        // in progress and the end instant as completed, so the running window is [start, end).
        assertEquals(ExamStatus.UPCOMING, examStatus(e, start - 1))
        assertEquals(ExamStatus.IN_PROGRESS, examStatus(e, start))
        assertEquals(ExamStatus.IN_PROGRESS, examStatus(e, start + 3_599_999))
        assertEquals(ExamStatus.COMPLETED, examStatus(e, start + 3_600_000))
    }

    @Test
    fun reminderAlarmsOneHourBeforeEachFutureExamAndCancelledWhenOff() {
        val vm = examViewModel()
        val now = System.currentTimeMillis()
        val schedules = listOf(
            ExamScheduleDto(
                id = "s",
                exams = listOf(
                    exam("past", now - 3 * 3_600_000L),
                    exam("soon", now + 30 * 60_000L),
                    exam("later", now + 3 * 3_600_000L),
                ),
            )
        )
        // The schedules are emitted paired with true, which is the reminders-on case.
        runBlocking { ExamReminderCollector(vm, 2).emit(schedules to true) }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Only "soon" and "later" get alarms, because "past" started three hours ago.
        assertEquals(2, alarms.size)
        // After sorting, "soon" comes first. The upper bound of its check reads the clock again,
        // because the collector read the time after `now` was taken.
        val triggers = alarms.map { it.triggerAtMs }.sorted()
        // Within the hour: five seconds from now; later: one hour before the start.
        assertTrue(triggers[0] in now + 5_000..System.currentTimeMillis() + 5_000)
        // "later" starts at now + 3 h, so its alarm sits exactly one hour earlier, at now + 2 h.
        assertEquals(now + 2 * 3_600_000L, triggers[1])
        // Only the ids of exams given alarms are stored in the set, so "past" is absent.
        val stored = app.getSharedPreferences("k7_exam_reminders", 0).getStringSet("scheduled_ids", null)
        assertEquals(setOf("soon", "later"), stored)

        // The alarm posts the reminder on the exams channel, with the subject, the room and the time.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The permission is granted first because posting needs it. The alarm's PendingIntent is
        // sent by hand, and idling the main looper lets the work it queues run before the
        // notifications are read.
        alarms.first { it.triggerAtMs == triggers[1] }.operation!!.send()
        ShadowLooper.idleMainLooper()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("k7_exams", posted.channelId)
        // Title and text are joined, so the check does not depend on which field holds the
        // subject, the room or the time.
        val text = posted.extras.getCharSequence("android.title").toString() + " " + posted.extras.getCharSequence("android.text")
        assertTrue(text, "Subject later" in text && "Hall later" in text && "09:00" in text)

        // The same schedules emitted with false remove every alarm.
        runBlocking { ExamReminderCollector(vm, 2).emit(schedules to false) }
        assertEquals(0, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @Test
    fun studentSeesOwnBatchVisitorTheChosenOneWith43ByDefault() {
        val prefs = component.prefs
        runBlocking { prefs.saveStudent("Sara", 45) }
        val vm = examViewModel()
        // preferenceFlow's first component is the batch. A student saved with batch 45 sees 45.
        assertEquals(45, runBlocking { vm.preferenceFlow.first().first })

        runBlocking { prefs.saveVisitor(VisitorDto(name = "Guest", title = "teacher", kind = "visitor")) }
        // Once a visitor is saved and no batch has been chosen, the batch is 43.
        assertEquals(43, runBlocking { vm.preferenceFlow.first().first })

        // The choice is kept in the prefs (written from the view model's scope, on the main looper).
        vm.selectBatch(46)
        // selectBatch writes asynchronously, so the prefs flow is polled for up to 5 seconds until
        // visitorBatchId reads 46.
        assertTrue(AppScreen.waitUntil(5_000) { runBlocking { prefs.prefs.first().visitorBatchId } == 46 })
        assertEquals(46, runBlocking { vm.preferenceFlow.first().first })
    }

    @Test
    fun aSlowAnswerForTheBatchBeforeDoesNotReplaceTheChosenBatch() {
        StubServer.shared
        AppScreen.online()
        // The server answers batch 44 slowly.
        val slow = OkHttpClient.Builder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("batch") == "44") Thread.sleep(1_500)
            // Requests with batch=44 sleep 1.5 s on the OkHttp thread before they proceed, and
            // every other request goes straight through.
            chain.proceed(chain.request())
        }.build()
        // The base URL and the app's JSON converter are the app's own, so responses parse as they
        // do in the app.
        val api = Retrofit.Builder().baseUrl(ServerConfig.baseUrl).client(slow)
            .addConverterFactory(component.json.asConverterFactory("application/json".toMediaType()))
            .build().create(K7Api::class.java)
        runBlocking { component.prefs.saveVisitor(VisitorDto(name = "Guest", title = "teacher", kind = "visitor")) }
        // The view model is built by hand so that it uses the slow API. Its other dependencies
        // come from the component.
        val vm = ExamViewModel(app, CachedRepository(api, component.cacheDao, component.json), component.prefs, component.networkMonitor)
        // A collector in the view model's own scope keeps screenState subscribed while the test
        // reads its value.
        vm.viewModelScope.launch { vm.screenState.collect {} }
        vm.selectBatch(44)
        // Waits until batch 44 is selected and still loading, which means its slow request is in
        // flight, before switching to 45.
        assertTrue(AppScreen.waitUntil { vm.screenState.value.run { batch == 44 && loading } })
        vm.selectBatch(45)
        assertTrue(AppScreen.waitUntil { vm.screenState.value.schedules.map { it.id } == listOf("b45-midterm") })
        // Batch 44's answer would have come in by now.
        AppScreen.waitUntil(2_500) { false }
        // Batch 45's schedule is still shown, so the late batch-44 answer was not applied.
        assertEquals(listOf("b45-midterm"), vm.screenState.value.schedules.map { it.id })
    }
}
