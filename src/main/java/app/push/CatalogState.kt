package app.push

import app.content.VersionKeys
import app.prefs.PrefsSnapshot
import com.soltazo.educational.data.remote.BootstrapDto
import com.soltazo.educational.data.remote.SummariesDto

/** The catalog the UI observes. */
data class CatalogState(
    val loading: Boolean = false,
    val bootstrap: BootstrapDto? = null,
    val summaries: SummariesDto? = null,
    /** True when the data came from the cache. */
    val fromCache: Boolean = false,
    /** True when loading the catalog failed. */
    val error: Boolean = false,
) {
    /**
     * This needs both parts and ignores the loading, error and fromCache flags, so cached data can
     * count as ready.
     */
    val isReady: Boolean get() = bootstrap != null && summaries != null

    /**
     * The semester keys of the catalog: the bootstrap's list, else (legacy bootstrap) those of the
     * batches and the course summaries, without duplicates and in number order.
     */
    val semesterKeys: List<String>
        get() {
            bootstrap?.semesters?.takeIf { it.isNotEmpty() }?.let { return it }
            val keys = ArrayList<String>()
            bootstrap?.batches?.mapNotNullTo(keys) { it.semester }
            summaries?.courses?.forEach { keys.addAll(it.semesters.keys) }
            return VersionKeys.distinctByKey(keys)
        }

    /** Every semester of the catalog with its courses. */
    val semesters: List<CatalogSemester>
        get() = semesterKeys.map { key ->
            CatalogSemester(key, summaries?.let { filterCoursesBySemester(it, key) }.orEmpty())
        }

    /**
     * The semester context for [prefs] at [now]: the semester chosen in the prefs when the
     * catalog has it, else the current semester of the user's batch; with the semesters offered.
     */
    fun timetableFor(prefs: PrefsSnapshot, now: Long): CacheConfig {
        val keys = semesterKeys
        val batch = bootstrap?.batches?.firstOrNull { it.number == prefs.batchNumber }
        val chosen = prefs.semesterId?.let { id ->
            keys.firstOrNull { VersionKeys.keysMatch(it, id) } ?: id.takeIf { keys.isEmpty() }
        }
        val selected = chosen ?: batch?.semester?.let { semester ->
            keys.firstOrNull { VersionKeys.keysMatch(it, semester) } ?: semester
        }
        return CacheConfig(selected, batch?.id, prefs.isVisitor, keys, !isReady)
    }
}

/** One semester of the catalog and its courses. */
data class CatalogSemester(val key: String, val courses: List<CourseItem>)
