/*
 * Backs the PDF reader. At creation it takes the document from local downloads or fetches it on
 * the IO dispatcher, then opens a PdfRenderer under the shared mutex. It measures each page's
 * width-to-height ratio and publishes the ratios with the saved start page and bookmarks. Reading
 * position and bookmarks persist in private preferences, keyed by a hash of the document id. The
 * renderer and bitmap cache are read by loadPageBitmap, and onCleared releases them with the
 * descriptor.
 */
package app.files

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.print.PrintManager
import android.util.LruCache
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.NetworkMonitor
import app.push.DownloadManager
import app.push.Notifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.io.File
import java.security.MessageDigest

class PdfViewModel(
	savedStateHandle: SavedStateHandle,
	@JvmField
	internal val context: Context,
	private val downloads: DownloadManager,
	@JvmField
	internal val httpClient: OkHttpClient,
	@JvmField
	internal val connectivity: NetworkMonitor,
	private val notifier: Notifier
) : ViewModel(), PdfAction {
	/**
	 * Missing saved-state entries fall back to empty strings, so every instance gets an id and a
	 * cache key.
	 */
	@JvmField
	internal val documentId: String = savedStateHandle["id"] ?: ""
	@JvmField
	internal val source: String = savedStateHandle["src"] ?: ""
	internal val title: String = savedStateHandle["title"] ?: ""

	@JvmField
	internal val _state = MutableStateFlow(PdfUiState(title = title))
	val state = _state.asStateFlow()

	var file: File? = null
		private set
	/**
	 * Held only so onCleared can close it after the renderer.
	 */
	private var descriptor: ParcelFileDescriptor? = null
	var renderer: PdfRenderer? = null
		private set
	private val prefs = context.getSharedPreferences("pdf_reading", Context.MODE_PRIVATE)
	// Hex-encoded SHA-1 of the document id, used to key the stored reading position and marks
	private val cacheKey = MessageDigest.getInstance("SHA-1").digest(documentId.toByteArray(Charsets.UTF_8)).joinToString("") { segment -> "%02x".format(segment) }
	val mutex = Mutex()
	/**
	 * No size function is overridden, so the limit counts entries: at most six page bitmaps stay
	 * cached.
	 */
	val bitmapCache = LruCache<Int, Bitmap>(6)

	init {
		viewModelScope.launch {
			val record = downloads.findById(documentId)
			val resolved = record?.let {
				downloads.resolveFile(it)
			}
			val displayTitle = record?.title ?: title
			// If the fetch also yields null, the coroutine stops and state keeps its initial
			// value, with no error flag set.
			val resolvedFile = resolved ?: withContext(Dispatchers.IO) { PdfFileFetcher(this@PdfViewModel).fetch() } ?: return@launch

			file = resolvedFile
			// The notification is shown only once a file is in hand.
			notifier.show("معاينة ملف", "معاينة: $displayTitle (pdf)")

			// Any failure while opening the descriptor, creating the renderer or measuring pages
			// lands here and becomes the error state below.
			val ratiosResult = runCatching {
				withContext(Dispatchers.IO) {
					mutex.withLock {
						val parcel = ParcelFileDescriptor.open(resolvedFile, ParcelFileDescriptor.MODE_READ_ONLY)
						// Kept before the renderer opens it, so onCleared closes it when PdfRenderer throws.
						descriptor = parcel
						val pdfRenderer = PdfRenderer(parcel)
						renderer = pdfRenderer
						(0 until pdfRenderer.pageCount).map { aspectIndex ->
							pdfRenderer.openPage(aspectIndex).use { aspectPdfPage ->
								val safeHeight = if (aspectPdfPage.height < 1) 1 else aspectPdfPage.height
								// A 600x800 page gives 0.75; a zero height is treated as 1 to
								// avoid dividing by zero.
								aspectPdfPage.width.toFloat() / safeHeight
							}
						}
					}
				}
			}

			if (ratiosResult.isSuccess) {
				val ratios = ratiosResult.getOrThrow()
				// Stored entries that are not integers are dropped.
				val bookmarks = prefs.getStringSet("marks:$cacheKey", emptySet()).orEmpty().mapNotNull { entry ->
					entry.toIntOrNull()
				}.toSet()

				// A saved page past the end is pulled back: page 12 on a 10-page file opens at 9,
				// and an empty file opens at 0.
				val startPage = prefs.getInt("last:$cacheKey", 0).coerceIn(0, (ratios.size - 1).coerceAtLeast(0))
				_state.value = PdfUiState(loading = false, title = displayTitle, pageRatios = ratios, startPage = startPage, bookmarks = bookmarks)
			}

			ratiosResult.exceptionOrNull()?.let {
				// The error state carries only the title, with no ratios or bookmarks.
				_state.value = PdfUiState(loading = false, error = true, title = displayTitle)
			}
		}
	}

	override fun onPageChanged(page: Int) {
		// Stored as given; clamping happens only when the next load reads it back.
		prefs.edit().putInt("last:$cacheKey", page).apply()
	}

	override fun toggleBookmark(page: Int) {
		val bookmarks = _state.value.bookmarks
		// With {3, 7}, page 7 gives {3} and page 5 gives {3, 5, 7}.
		val updated = if (page in bookmarks) bookmarks - page else bookmarks + page
		// Preferences hold the set as strings, which the init block parses back to integers.
		prefs.edit().putStringSet("marks:$cacheKey", updated.map { it.toString() }.toSet()).apply()
		_state.value = _state.value.copy(bookmarks = updated)
	}

	/**
	 * Returns false when no file was resolved, no PrintManager exists, or printing throws.
	 */
	override fun print(context: Context): Boolean {
		val document = file ?: return false
		val manager = context.getSystemService(PrintManager::class.java) ?: return false
		// A blank title falls back to the file name.
		val name = _state.value.title.ifBlank { document.name }
		// A device without a print service hands back no job.
		return runCatching { manager.print(name, PdfPrintAdapter(document, name, _state.value.pageRatios.size), null) }.getOrNull() != null
	}

	override fun onCleared() {
		// Each close is wrapped separately, so a failing renderer close still lets the descriptor
		// close.
		runCatching { renderer?.close() }
		runCatching { descriptor?.close() }
		bitmapCache.evictAll()
	}

}
