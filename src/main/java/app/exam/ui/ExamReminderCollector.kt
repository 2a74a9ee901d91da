/*
 * Collects flow values and, depending on the mode it was built with, either asks the ExamViewModel
 * to refresh or rebuilds exam reminder alarms. To rebuild, it gathers the exams of every schedule,
 * cancels existing reminders through MathUtils, and sets one RTC_WAKEUP alarm per future exam that
 * broadcasts to ExamReminderReceiver. It then stores the ids of the exams that got an alarm in
 * private shared preferences.
 */
package app.exam.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.soltazo.educational.data.remote.ExamDto
import com.soltazo.educational.data.remote.ExamScheduleDto
import com.soltazo.educational.push.ExamReminderReceiver
import java.time.Instant
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlinx.coroutines.flow.FlowCollector
import util.MathUtils

// Modes 0 and 1 refresh the exams on every value; any other mode
// reschedules the exam reminders from a (schedules, enabled) pair.
internal class ExamReminderCollector(
    private final val owner: ExamViewModel,
    private final val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> owner.refreshExams()
            1 -> owner.refreshExams()
            else -> {
                // The reminder modes expect a Pair value; any other value throws
                // ClassCastException here.
                val pair = value as Pair<*, *>
                @Suppress("UNCHECKED_CAST")
                val schedules = pair.component1() as List<ExamScheduleDto>
                val enabled = pair.component2() as Boolean
                val ctx = owner.appContext
                // When reminders are off, existing alarms are cancelled and the stored id set is
                // left as it is.
                if (!enabled) {
                    MathUtils.cancelReminders(ctx)
                    return
                }
                val exams = ArrayList<ExamDto>()
                schedules.forEach { sch ->
                    exams.addAll(sch.exams)
                }
                val now = System.currentTimeMillis()
                // Cancelling first makes each run replace the earlier alarms rather than add to
                // them. If AlarmManager is unavailable, the method returns after this cancel and
                // stores no ids.
                MathUtils.cancelReminders(ctx)
                val am = ctx.getSystemService(AlarmManager::class.java) ?: return
                val ids = LinkedHashSet<String>()
                exams.forEach { exam ->
                    val startMs = runCatching { Instant.parse(exam.startsAt).toEpochMilli() }.getOrNull()
                    // Exams whose startsAt fails to parse, or that have already started, get no
                    // alarm.
                    if (startMs == null || startMs <= now) {
                        return@forEach
                    }
                    // One hour before the start, but no sooner than five seconds from now.
                    val triggerAt = if (startMs - 3600000L < now + 5000L) now + 5000L else startMs - 3600000L
                    // The request code is the exam id's hash, so scheduling the same exam again
                    // updates its existing PendingIntent through FLAG_UPDATE_CURRENT.
                    val pi = PendingIntent.getBroadcast(
                        ctx,
                        exam.id.hashCode(),
                        Intent(ctx, ExamReminderReceiver::class.java).setAction(ExamReminderReceiver.ACTION).putExtra("subject", exam.subject).putExtra("room", exam.room).putExtra("time", exam.start),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi)
                    ids.add(exam.id)
                }
                // Only ids that actually received an alarm are saved, and apply writes them
                // asynchronously.
                ctx.getSharedPreferences("k7_exam_reminders", Context.MODE_PRIVATE).edit().putStringSet("scheduled_ids", ids).apply()
            }
        }
    }
}
