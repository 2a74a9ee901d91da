/*
 * Runs one of two update steps chosen by caseIndex, as a no-argument function object. Index 0
 * starts downloading the pending version and verifying it in the updater's coroutine scope. Any
 * other index installs the APK.
 */
package app.navgraph

import android.content.Context
import app.content.Downloading
import app.content.verifyInstall
import kotlinx.coroutines.launch

class AppUpdateAction(
    private val viewModel: AppViewModel,
    private val activity: Context,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val updater = viewModel.updater
                val pendingVersion = updater.pending ?: return
                // State is set to Downloading before the coroutine launches, so a repeated tap
                // returns here instead of starting a second download.
                if (updater._state.value is Downloading) return
                updater._state.value = Downloading(pendingVersion.versionName, 0)
                updater.scope.launch { verifyInstall(updater, pendingVersion, activity) }
            }
            else -> viewModel.updater.installApk(activity)
        }
    }
}
