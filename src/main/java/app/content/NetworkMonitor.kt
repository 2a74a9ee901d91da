/*
 * Tracks whether the default network has internet capability and exposes it as a StateFlow. A
 * system network callback feeds changes in, and a post to the main looper republishes once after
 * construction. connectivityFlow builds on the state: it emits Unit 1.5 seconds after each true
 * value.
 */
package app.content

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop

class NetworkMonitor(context: Context) {
    val connectivityManager: ConnectivityManager
    val _connected: MutableStateFlow<Boolean>
    val connected: StateFlow<Boolean>
    val connectivityFlow: FlowBuilder
    init {
        // Must be assigned first, because hasInternetCapability on the next line reads it.
        connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
        _connected = MutableStateFlow(hasInternetCapability())
        connected = _connected.asStateFlow()
        connectivityManager.registerDefaultNetworkCallback(NetworkChangeCallback(this))

        // Rechecks once on the main thread after construction, refreshing the initial value that
        // was read synchronously above.
        Handler(Looper.getMainLooper()).post { publishConnectivity() }
        // Dropping none, so the state at start counts too.
        val stateSource = connected.drop(0)
        connectivityFlow = FlowBuilder(1, FlowBuilder(0, stateSource))
    }
    fun hasInternetCapability(): Boolean {
        val activeNetwork = connectivityManager.getActiveNetwork()
        // No active network and no capabilities both count as offline.
        if (activeNetwork == null) return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (networkCapabilities == null) return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    public fun publishConnectivity() {
        val boolean = hasInternetCapability()
        _connected.value = boolean
    }
    companion object
}
