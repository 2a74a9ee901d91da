/*
 * Turns an exam's ISO texts into a status and display strings. Both formatters return their input
 * unchanged when it does not parse, while examStatus lets a parse error from Instant.parse reach
 * its caller.
 */
package app.exam.ui

import app.content.ExamStatus
import com.soltazo.educational.data.remote.ExamDto
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The status of [exam] at [now] (epoch ms): upcoming before startsAt, in progress until endsAt
 * (exclusive), completed after.
 */
fun examStatus(exam: ExamDto, now: Long): ExamStatus = when {
    now < Instant.parse(exam.startsAt).toEpochMilli() -> ExamStatus.UPCOMING
    now < Instant.parse(exam.endsAt).toEpochMilli() -> ExamStatus.IN_PROGRESS
    else -> ExamStatus.COMPLETED
}

/** An exam's ISO date ("2025-06-14") as "14/06/2025"; any other text is shown as it is. */
fun formatExamDate(date: String): String =
    runCatching { LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ROOT)) }
        .getOrDefault(date)

/**
 * An exam's "HH:mm" time on the 12-hour clock: "9:00 AM" in English, "9:00 ص" / "2:30 م" in
 * Arabic. Any other text is shown as it is.
 */
fun formatExamTime(time: String, arabic: Boolean): String =
    runCatching {
        val t = LocalTime.parse(time)
        // Hours 0 and 12 both map to 12, so 00:15 reads 12:15 AM, 12:30 reads 12:30 PM and 14:05
        // reads 2:05 PM; the suffix is chosen from the 24-hour value.
        val hour = if (t.hour % 12 == 0) 12 else t.hour % 12
        val suffix = if (arabic) (if (t.hour < 12) "ص" else "م") else (if (t.hour < 12) "AM" else "PM")
        String.format(Locale.ROOT, "%d:%02d %s", hour, t.minute, suffix)
    }.getOrDefault(time)
