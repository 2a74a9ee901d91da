package app.content

/**
 * Set once the downloaded APK passed the package and version checks.
 */
data class ReadyToInstall(val versionName: String) : UpdateState
