/*
 * Downloads files over HTTP into an app-private directory, records each one in a local table, and
 * reports progress and outcome to observers. enqueue marks the id in progressState and launches
 * downloadFile on an IO scope. downloadFile streams the body to a .part file, publishes percent
 * updates into the same map, renames the file into place and upserts a DownloadEntity. enqueue
 * then emits a Completed or Failed event and removes the id. The progress map doubles as the set
 * of in-flight ids. findById and resolveFile return stored records only when their file sits in
 * the downloads directory.
 */
package app.push

import android.content.Context
import app.content.FileMimeUtils
import app.storage.DownloadDao
import app.storage.DownloadEntity
import com.soltazo.educational.core.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

class DownloadManager(
    private val context: Context,
    private val client: OkHttpClient,
    private val dao: DownloadDao
) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and the other
     * downloads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Maps request id to percent, or -1 when the total size is unknown; an id is present only
     * while its download is active.
     */
    private val progressState = MutableStateFlow<Map<String, Int>>(emptyMap())
    val progressFlow: StateFlow<Map<String, Int>> = progressState.asStateFlow()

    /**
     * With no collector, emitted events are dropped; the 16-slot buffer lets emit return without
     * waiting on slow collectors.
     */
    private val events = MutableSharedFlow<DownloadEvent>(extraBufferCapacity = 16)
    val eventFlow: SharedFlow<DownloadEvent> = events.asSharedFlow()

    val downloads: Flow<List<DownloadEntity>> = dao.observeAll()

    suspend fun downloadFile(request: DownloadRequest) {
        // Rejects URLs outside the file download path before any network work.
        if (!request.url.contains("/files/download/")) {
            throw IllegalArgumentException("unexpected file url")
        }
        val apiBase = ServerConfig.baseUrl.toHttpUrl()
        // A relative path such as "/files/download/7" is resolved against the configured base;
        // null means it could not be resolved.
        val url = apiBase.resolve(request.url) ?: throw IOException("bad url")
        // An extension that normalizes to empty falls back to "bin".
        val safeExt = FileMimeUtils.normalizeExtension(request.ext).ifEmpty { "bin" }
        val downloadsDir = File(context.filesDir, "downloads").apply { mkdirs() }
        // The stored file is named after the SHA-1 of the request id.
        val finalName = "${
            MessageDigest.getInstance("SHA-1").digest(request.id.toByteArray())
                .joinToString("") { byte -> "%02x".format(byte) }
        }.$safeExt"
        val finalFile = File(downloadsDir, finalName)
        // Bytes go to a .part sibling first, so the final name only appears once the body is fully
        // written.
        val partFile = File(downloadsDir, "${finalFile.name}.part")

        val call = client.newCall(
            Request.Builder().url(url).get().build()
        )
        call.execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code}")
            }
            val body = response.body ?: throw IOException("empty body")
            // A non-positive Content-Length, such as -1 for unknown, falls back to the size
            // carried by the request.
            val total = body.contentLength().takeIf { it > 0L } ?: request.sizeBytes
            var downloaded = 0L
            // -2 never equals a computed percent (-1 to 100), so the first chunk always publishes.
            var lastPercent = -2
            body.byteStream().use { input ->
                partFile.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE * 8)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        val percent = if (total > 0L) {
                            (downloaded * 100L / total).toInt().coerceIn(0, 100)
                        } else -1
                        // Publishing only on change limits updates to about one per percent rather
                        // than one per buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent
                            progressState.update { it + (request.id to percent) }
                        }
                    }
                }
            }
        }
        // An earlier copy for the same id is removed so the rename can take its name.
        if (finalFile.exists()) {
            finalFile.delete()
        }
        if (!partFile.renameTo(finalFile)) {
            throw IOException("could not save file")
        }
        // The record is written only after the file is in place, and sizeBytes is the real length
        // on disk.
        dao.upsert(
            DownloadEntity(
                id = request.id,
                fileName = request.fileName,
                title = request.title,
                course = request.course,
                semester = request.semester,
                ext = safeExt,
                sizeBytes = finalFile.length(),
                localPath = finalFile.absolutePath,
                viewUrl = request.viewUrl,
                downloadedAt = System.currentTimeMillis()
            )
        )
    }

    // Only files lying directly inside the downloads directory are accepted.
    fun resolveFile(entity: DownloadEntity): File? {
        // canonicalFile resolves ".." segments and symlinks, so the parent check compares real
        // directories.
        val file = File(entity.localPath).canonicalFile
        val downloadsDir = File(context.filesDir, "downloads").apply { mkdirs() }.canonicalPath
        return if (file.parentFile?.canonicalPath == downloadsDir) file else null
    }

    suspend fun findById(id: String): DownloadEntity? {
        // A record whose file is missing or lies elsewhere yields null, just like an unknown id.
        dao.findById(id)?.let { entity ->
            resolveFile(entity)?.takeIf { it.exists() }?.let { return entity }
        }
        return null
    }

    fun enqueue(request: DownloadRequest) {
        // A request whose id is already in flight is ignored.
        if (progressState.value.containsKey(request.id)) return
        // Seeding 0 before launch marks the id in flight immediately, before downloadFile starts.
        progressState.update { it + (request.id to 0) }
        scope.launch {
            try {
                downloadFile(request)
                events.emit(DownloadEvent.Completed(request.fileName))
            } catch (t: Throwable) {
                // Every exception, including HTTP errors and the URL check, becomes a Failed event
                // without details.
                events.emit(DownloadEvent.Failed(request.fileName))
            } finally {
                progressState.update { current ->
                    if (current.containsKey(request.id)) {
                        // Running in finally clears the id on success and failure alike, using a
                        // copied map.
                        HashMap(current).apply { remove(request.id) }
                    } else current
                }
            }
        }
    }

}
