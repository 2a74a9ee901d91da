/*
 * Renders one PDF page into a white bitmap and caches it by page index, returning a cached bitmap
 * first. It shares the view model's mutex with the page-ratio pass, so renders run one at a time.
 * It returns null until the renderer is open.
 */
package app.files

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import kotlinx.coroutines.sync.withLock

suspend fun loadPageBitmap(viewModel: PdfViewModel, index: Int, width: Int): Bitmap? {
	viewModel.bitmapCache.get(index)?.let { return it }
	return viewModel.mutex.withLock {
		val rendererOpt = viewModel.renderer
		if (rendererOpt == null) return null

		val renderer = rendererOpt as PdfRenderer
		renderer.openPage(index).use { page ->
			val safeWidth = width.coerceIn(400, 2000)
			val aspectHeight = ((safeWidth * page.height.toFloat()) / (if (page.width < 1) 1 else page.width)).toInt()
			val safeHeight = aspectHeight.coerceAtLeast(1)
			val bitmap = Bitmap.createBitmap(safeWidth, safeHeight, Bitmap.Config.ARGB_8888)
			// A new ARGB bitmap starts transparent, so parts the page leaves unpainted would
			// otherwise show through.
			bitmap.eraseColor(Color.WHITE)
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
			viewModel.bitmapCache.put(index, bitmap)
			bitmap
		}
	}
}
