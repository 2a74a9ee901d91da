/*
 * Fetches an update APK over HTTP into a cache subdirectory, publishes its progress through a
 * state flow, and launches the system installer on it. download blocks on the network and writes
 * to a .part file, then renames it to the final name only after the whole body is read, so apkFile
 * never holds a partial download. installApk either asks the user to allow installs from this app
 * or opens the file through a FileProvider URI. The state flow starts at Idle.
 */
package app.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.FileProvider
import com.soltazo.educational.core.AppVersionDto
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import app.content.UpdateState.Idle
import com.soltazo.educational.core.AppVersionChecker
import com.soltazo.educational.core.ServerConfig
import kotlinx.serialization.json.Json

/**
 * Downloads an update APK into the app cache, reporting progress through [state], and hands it
 * to the system installer.
 */
class UpdateManager(
    val context: Context,
    val client: OkHttpClient,
    val json: Json,
) {
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and the IO dispatcher
     * suits blocking network and file work.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val _state = MutableStateFlow<UpdateState>(Idle)
    val state: StateFlow<UpdateState> = _state.asStateFlow()
    var pending: AppVersionDto? = null

    /** Starts the update check (app/version.json) in [scope]; it publishes [Available]. */
    fun checkForUpdates() = AppVersionChecker.checkForUpdate(this)

    /**
     * Calls mkdirs every time, so the directory exists again after the cache has been cleared.
     */
    fun apkFile(): File {
        val dir = File(context.cacheDir, "updates").apply { mkdirs() }
        return File(dir, "k7-update.apk")
    }

    /**
     * Blocks the calling thread and throws IOException on an unresolvable URL, a non-2xx response,
     * a missing body or a failed rename.
     */
    fun download(dto: AppVersionDto) {
        // The update URL may be relative to the update host.
        val sourceUrl = ServerConfig.baseUrl.toHttpUrl().resolve(dto.url)
            ?: throw IOException("bad url")
        val part = File(apkFile().parentFile, "k7-update.apk.part")

        val call = client.newCall(Request.Builder().url(sourceUrl).get().build())

        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body ?: throw IOException("empty body")
            // This is -1 when the server sends no length.
            val total = body.contentLength()

            var read = 0L
            // Starts at -2, which no pct can equal, so the first chunk always publishes, even when
            // pct is -1.
            var lastPct = -2
            val buffer = ByteArray(64 * 1024)

            body.source().inputStream().use { input ->
                FileOutputStream(part).use { output ->
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        // For example, total 2,000,000 and read 655,360 give 65,536,000 /
                        // 2,000,000 = 32.
                        val pct = if (total > 0) (read * 100 / total).toInt().coerceIn(0, 100) else -1
                        // Publishes only on change, so there are at most 101 Downloading updates,
                        // not one per chunk.
                        if (pct != lastPct) {
                            lastPct = pct
                            _state.value = Downloading(dto.versionName, pct)
                        }
                    }
                }
            }
        }
        // Clears any older APK first; if the rename fails, the .part file stays behind and an
        // IOException is thrown.
        apkFile().delete()
        if (!part.renameTo(apkFile())) throw IOException("could not save update")
    }

    /** Open the downloaded APK in the system installer; no-op if there is none. */
    fun installApk(activity : Context) {
        if (!apkFile().exists()) return
        // False until the user allows this app to install packages.
        val canInstall = context.packageManager.canRequestPackageInstalls()
        if (!canInstall) {
            // Without the permission, open the "Install unknown apps" setting for this app.
            val settings = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:${context.packageName}"),
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(settings)
        } else {

            // getUriForFile throws IllegalArgumentException when no provider with this authority
            // is configured to cover the file.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.files",
                apkFile(),
            )
            // The read grant lets the installer open the content URI.
            val install = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(install)
        }
    }
}
