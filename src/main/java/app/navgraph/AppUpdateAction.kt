package app.navgraph

import android.content.Context
import kotlinx.coroutines.launch

/**
 * caseIndex 0 downloads the pending version; any other value only launches the installer.
 */
class AppUpdateAction(
    private val viewModel: MainViewModel,
    private val activity: Context,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val updater = viewModel.updater
                val pendingVersion = updater.pendingVersion ?: return
                // The state is set before the launch, so a repeated tap returns here instead of
                // starting a second download.
                if (updater.uiState.value is UpdateDownloading) return
                updater.uiState.value = UpdateDownloading(pendingVersion.versionName, 0)
                updater.scope.launch { updater.installApk(pendingVersion, activity) }
            }
            else -> viewModel.updater.launchInstaller(activity)
        }
    }
}
