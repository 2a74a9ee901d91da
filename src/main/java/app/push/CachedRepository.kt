package app.push

import app.storage.CacheDao
import app.storage.CacheEntity
import com.soltazo.educational.data.remote.CourseGroupDto
import com.soltazo.educational.data.remote.ExamsResponseDto
import com.soltazo.educational.data.remote.K7Api
import com.soltazo.educational.data.remote.NotificationsDto
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import retrofit2.HttpException

/** A fetched value and whether it came from the Room cache instead of the server. */
data class Cached<T>(val data: T, val fromCache: Boolean) {
    val value: T get() = data
}

/**
 * Server calls whose last good answer is kept in the Room `cache` table (JSON by key), so that
 * offline the cached copy is shown.
 */
class CachedRepository(
    val api: K7Api,
    private val cache: CacheDao,
    private val json: Json,
) {
    /**
     * Runs [fetch]; on success stores its answer under [key]. When it fails, the cached answer
     * is returned with fromCache = true, or the failure is rethrown when nothing is cached.
     * A 404/501 (endpoint not deployed) is always rethrown.
     */
    suspend fun <T> cachedFetch(key: String, serializer: KSerializer<T>, fetch: suspend (CachedRepository) -> T): Cached<T> {
        val fresh = try {
            fetch(this)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (e is HttpException && (e.code() == 404 || e.code() == 501)) throw e
            val entry = runCatching { cache.get(key) }.getOrNull() ?: throw e
            val data = runCatching { json.decodeFromString(serializer, entry.json) }.getOrElse { throw e }
            return Cached(data, true)
        }
        runCatching { cache.upsert(CacheEntity(key, json.encodeToString(serializer, fresh), System.currentTimeMillis())) }
        return Cached(fresh, false)
    }

    suspend fun <T> fetch(key: String, ser: KSerializer<T>, block: suspend (CachedRepository) -> T): Cached<T> =
        cachedFetch(key, ser, block)

    suspend fun fetchCourse(courseId: String): CourseGroupDto = app.push.fetchCourse(this, courseId)

    suspend fun fetchNotifications(batch: String?): NotificationsDto = app.push.fetchNotifications(this, batch)

    /** The exam schedules of a batch, cached under "exams:<batch>". */
    suspend fun fetchExams(batch: Int): Cached<ExamsResponseDto> =
        cachedFetch("exams:$batch", ExamsResponseDto.serializer()) {
            val response = api.exams(batch, null)
            require(response.success) { "invalid exams response" }
            response
        }
}
