package app.content

import android.content.Context
import android.os.Build
import com.soltazo.educational.core.AppVersionDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Download the APK, then keep it only if it is for our package, has a version code above 3 and is
 *  at least as new as the offered version. Else discard it. */
internal suspend fun verifyInstall(manager: UpdateManager, dto: AppVersionDto, activityContext: Context) {
    // Short-circuits: a failed or throwing download skips the archive check and counts as failure.
    val ok = runCatching { manager.download(dto) }.isSuccess && run {
        val context = manager.context
        // Null when the file cannot be parsed as an APK.
        val staged = context.packageManager.getPackageArchiveInfo(manager.apkFile().absolutePath, 0)
        staged != null &&
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) staged.longVersionCode
                else @Suppress("DEPRECATION") staged.versionCode.toLong()).let { code ->
                    staged.packageName == context.packageName &&
                    code > 3L && code >= dto.versionCode
                }
    }
    if (!ok) {
        // The rejected file is removed because installApk checks only that the file exists.
        manager.apkFile().delete()
        manager._state.value = Failed(dto.versionName)
    } else {
        manager._state.value = ReadyToInstall(dto.versionName)
        // The install prompt is started from the main dispatcher.
        withContext(Dispatchers.Main) { manager.installApk(activityContext) }
    }
}
