/*
 * Cancels the exam reminder alarms and supplies the room icon of the next-exam card.
 * cancelReminders reads the stored id set, rebuilds each id's broadcast PendingIntent and cancels
 * both the alarm and the intent.
 */
package util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.ui.graphics.vector.ImageVector
import com.soltazo.educational.push.ExamReminderReceiver

/** Helpers of the exam reminders and the next-exam card. */
object MathUtils {
    /**
     * Cancels every exam reminder alarm set earlier: the ids stored under
     * k7_exam_reminders/scheduled_ids give the same PendingIntents (request code id.hashCode(),
     * same receiver and action) that ExamReminderCollector set. The stored ids stay.
     */
    fun cancelReminders(context: Context) {
        val ids = context.getSharedPreferences("k7_exam_reminders", Context.MODE_PRIVATE)
            .getStringSet("scheduled_ids", emptySet()).orEmpty()
        // When no AlarmManager is available, the method returns without cancelling anything.
        val am = context.getSystemService(AlarmManager::class.java) ?: return
        for (id in ids) {
            val intent = Intent(context, ExamReminderReceiver::class.java).setAction(ExamReminderReceiver.ACTION)
            // FLAG_NO_CREATE only looks up an existing intent, so an id without one yields null
            // and is skipped. For id "a", the request code is "a".hashCode(), which is 97.
            val pi = PendingIntent.getBroadcast(
                context,
                id.hashCode(),
                intent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
            ) ?: continue
            am.cancel(pi)
            // Cancelling the PendingIntent as well means a later lookup for this id finds nothing.
            pi.cancel()
        }
    }

    /** The icon of the exam room line. */
    fun bookIcon(): ImageVector = Icons.Filled.MeetingRoom
}
