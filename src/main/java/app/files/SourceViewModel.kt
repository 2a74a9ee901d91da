/*
 * Decides once what a player should open for a document and publishes it as a PlayerSource. State
 * stays null until that decision is made.
 */
package app.files

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.NetworkMonitor
import app.push.DownloadManager
import com.soltazo.educational.core.ServerConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl

class SourceViewModel(savedStateHandle: SavedStateHandle, private val downloads: DownloadManager, private val connectivity: NetworkMonitor) : ViewModel() {
	private val documentId: String = savedStateHandle["id"] ?: ""
	private val source: String = savedStateHandle["src"] ?: ""
	private val title: String = savedStateHandle["title"] ?: ""
	private val _state = MutableStateFlow<PlayerSource?>(null)
	val state = _state.asStateFlow()

	init {
		viewModelScope.launch {
			val record = downloads.findById(documentId)
			val resolvedFile = record?.let {
				downloads.resolveFile(it)
			}
			// Checks run in order. A local download wins. A source outside "/files/view/" gets no
			// URI. Being offline gets no URI, with the offline flag set. Otherwise the source is
			// resolved against the server's base URL.
			val result = when {
				resolvedFile != null -> PlayerSource(Uri.fromFile(resolvedFile), title, false)
				!source.startsWith("/files/view/") -> PlayerSource(null, title, false)
				!connectivity.hasInternetCapability() -> PlayerSource(null, title, true)
				else -> {
					// A source starting with "/" replaces any path of the base URL while keeping
					// its scheme and host. If resolve fails, the URI stays null.
					val resolvedUrl = ServerConfig.baseUrl.toHttpUrl().resolve(source)
					PlayerSource(resolvedUrl?.let { Uri.parse(it.toString()) }, title, false)
				}
			}
			_state.value = result
		}
	}
}
