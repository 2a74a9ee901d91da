package app.util

/**
 * The syllabus text as the list an AI request carries: its non-blank lines, trimmed, or null when
 * there are none.
 */
fun String.asObjectOrNull(): List<String>? =
    lines().map { it.trim() }.filter { it.isNotEmpty() }.takeIf { it.isNotEmpty() }
