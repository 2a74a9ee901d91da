package app.files

import android.graphics.Bitmap
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the bitmap for one item at 1.5x the requested size and stores it in the produced state. */
class ImageLoadJob(
    val loader: PdfViewModel,
    val index: Int,
    val size: Int,
) : suspend (ProduceStateScope<Bitmap?>) -> Unit {

    override suspend fun invoke(targetArg: ProduceStateScope<Bitmap?>) {
        val produceScope: ProduceStateScope<Bitmap?>
        val value: Any?
                produceScope = targetArg
                // The requested size is truncated. For example, 200 gives 300, and 101 gives 151.
                val requestedSize = (size * 1.5f).toInt()
                // The bitmap is loaded in loadPageBitmap under Dispatchers.IO, not on the calling
                // context.
                val loaded = withContext(Dispatchers.IO) { loadPageBitmap(loader, index, requestedSize) }
                value = loaded
        // Reached both when the result arrives at once and after resuming. A null result is stored
        // too.
        produceScope.value = value
    }
}
