package app.navgraph

import com.soltazo.educational.core.AppVersionChecker
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Mode 0 expects Unit and runs a full refresh; any other mode expects a Pair and re-registers the
 * push token, passing true.
 */
class RefreshLoop(private val owner: AppViewModel, private val mode: Int) :
    FlowCollector<Any?> {

    // Reloads content (up to three attempts, waiting 3s, 6s, 9s after failures),
    // then resolves the visitor, registers for push and checks for updates.
    suspend fun refresh() {
        var attempt = 0
        while (attempt < 3) {
            owner.catalog.loadState()
            if (!owner.catalog.stateFlow.value.error) break
            // The wait also follows the third failure, so a fully failing load takes 18s before
            // moving on.
            delay((attempt + 1) * 3000L)
            attempt++
        }
        if (owner.userPrefs.prefs.first().isIdentified) {
            owner.resolveStartup()
        }
        owner.push.registerCurrentToken()
        AppVersionChecker.checkForUpdate(owner.updater)
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Any value other than Unit throws here.
                value as Unit
                refresh()
            }

            else -> {
                value as Pair<*, *>
                owner.push.registerCurrentToken(true)
            }
        }
    }
}
