package app.files

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.invokeComposable

/** One list item: the loaded bitmap (or a placeholder while loading) and a marker when the page is bookmarked. */
class LazyGridCell(
    val widthPx: Int,
    val viewModel: PdfViewModel,
    val pageRatios: List<*>,
    val bookmarks: Set<Int>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        item: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        var dirty = (changedArg as Number).toInt()
        if ((dirty and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The cell is skipped only when the index is unchanged (pattern 144 under mask 0x91) and
        // composer.skipping allows skipping.
        if ((dirty and 0x91) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // remembered loader for this index and size
            composer.startReplaceGroup(-1931177901)
            val loaderChanged = composer.changedInstance(viewModel)
            val indexDirty = dirty and 0x70
            // indexDirty == 32 means the index changed. A change of index, loader or widthPx replaces
            // the job, which restarts the load for the new values.
            val changed = (indexDirty == 32) or loaderChanged or composer.changed(widthPx)
            var loadJob = composer.rememberedValue()
            val empty = Composer.Empty
            if (changed || loadJob === empty) {
                loadJob = ImageLoadJob(viewModel, index, widthPx)
                composer.updateRememberedValue(loadJob)
            }
            val producer = loadJob as ImageLoadJob
            composer.endReplaceGroup()
            // thumb holds null until the load job stores a value, and null shows the placeholder
            // below.
            var thumb: State<Bitmap?>? = null
            composer.invokeComposable { thumb = produceState(null, index, widthPx, producer) }

            // Each element of pageRatios must be a Number, or the cast throws. The ratio is clamped to
            // 0.2..5, so 10 becomes 5 and 0.1 becomes 0.2.
            val aspect = (pageRatios[index] as Number).toFloat().coerceIn(0.2f, 5.0f)
            val frameMod: Modifier = Modifier.fillMaxWidth().aspectRatio(aspect).background(
                Color.White,
                RectangleShape
            )

            // box layout node
            val center = Alignment.Center
            composer.invokeComposable { Box(frameMod, contentAlignment = center) {
            val bitmap = thumb!!.value as Bitmap?
            if (bitmap == null) {
                CircularProgressIndicator()
            } else {
                composer.startReplaceGroup(-450111854)
                val image = bitmap.asImageBitmap()
                val contentScale: ContentScale = ContentScale.Fit
                val fill: Modifier = Modifier.fillMaxSize()
                // The painter is rebuilt only when the image object changes, not on every
                // recomposition.
                val imageChanged = composer.changed(image)
                var painter = composer.rememberedValue()
                if (imageChanged || painter === empty) {
                    val bitmapSize = IntSize(bitmap.width, bitmap.height)
                    val bitmapPainter = BitmapPainter(image, srcSize = bitmapSize, filterQuality = FilterQuality.Low)
                    painter = bitmapPainter
                    composer.updateRememberedValue(painter)
                }
                Image(painter as BitmapPainter, null, fill, center, contentScale, 1.0f, null)
                composer.endReplaceGroup()
            }

            // This group is opened whether or not the page is bookmarked, so the group structure is
            // the same both ways.
            composer.startReplaceGroup(1370958624)
            // bookmarks holds page indices, not item ids.
            if (bookmarks.contains(index)) {
                val icon = Icons.Filled.Bookmark
                val tint = MaterialTheme.colorScheme.primary
                Icon(icon, null, Modifier.align(Alignment.TopEnd).padding(6.dp), tint)
            }
            composer.endReplaceGroup()
            } }
        }
        return Unit
    }
}
