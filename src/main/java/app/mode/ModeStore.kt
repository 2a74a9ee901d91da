package app.mode

import android.content.Context
import app.model.AppMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/** Keeps the app mode (the "app_mode" key of the "k7_mode" preferences) and publishes it. */
class ModeStore(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("k7_mode", Context.MODE_PRIVATE)

    private val _mode = MutableStateFlow(
        runCatching { AppMode.valueOf(preferences.getString("app_mode", null) ?: "") }.getOrDefault(AppMode.SYSTEM)
    )

    /** The stored mode; SYSTEM until one is chosen. */
    val mode: StateFlow<AppMode> = _mode.asStateFlow()

    suspend fun save(mode: AppMode) {
        withContext(Dispatchers.IO) { preferences.edit().putString("app_mode", mode.name).commit() }
        _mode.value = mode
    }
}
