package app.chat

import app.prefs.PrefsSnapshot
import app.push.CatalogState
import app.push.filterCoursesBySemester

/** The courses the user studies, as text for the AI assistant. */
data class ChatSyllabus(val semesters: List<String>, val text: String)

/**
 * The user's semester (or every semester of the catalog when none is known) with its courses,
 * one line per semester: "الفصل 3: Anatomy (5 محاضرات)، Physiology (4 محاضرات)".
 */
fun buildSyllabusForChat(prefs: PrefsSnapshot, catalog: CatalogState): ChatSyllabus {
    val context = catalog.timetableFor(prefs, System.currentTimeMillis())
    val semesters = context.selectedSemester?.let { listOf(it) } ?: context.semesters
    val summaries = catalog.summaries
    val lines = semesters.map { semester ->
        val courses = summaries?.let { filterCoursesBySemester(it, semester) }.orEmpty()
        "الفصل $semester: " + courses.joinToString("، ") { "${it.name} (${it.lectures} محاضرات)" }
    }
    return ChatSyllabus(semesters, lines.joinToString("\n"))
}

/**
 * The banner of the chat while online: a notice when the catalog shown is the saved copy or is
 * being synced, else none.
 */
fun syncMessageFor(prefs: PrefsSnapshot, catalog: CatalogState): String? = when {
    catalog.loading -> "جارٍ مزامنة المحتوى…"
    catalog.error && !catalog.isReady -> "تعذّر تحميل المحتوى. سيُعاد المحاولة عند توفر الاتصال."
    catalog.fromCache -> "يُعرض المحتوى المحفوظ. قد لا يكون الأحدث."
    else -> null
}

/** The chat's first load: the catalog its syllabus is built from. */
suspend fun loadChat(viewModel: ChatViewModel) {
    viewModel.catalog.ensureLoaded()
}
