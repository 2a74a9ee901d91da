/*
 * Forwards each connectivity event it receives to the monitor's publishConnectivity and ignores
 * the network and details passed in, so the monitor works out the current state itself.
 */
package app.content

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkChangeCallback(
    private val listener: NetworkMonitor,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        listener.publishConnectivity()
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        listener.publishConnectivity()
    }

    override fun onLost(network: Network) {
        listener.publishConnectivity()
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        listener.publishConnectivity()
    }
}
