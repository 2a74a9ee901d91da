/*
 * Robolectric shadows that parse the PDF bytes themselves; each ShadowPdfPage takes its size and
 * content from the PageData list built by the renderer's shadow.
 */
package device

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * STAND-IN for the device's PDF renderer (pdfium), which Robolectric does not have: PdfRenderer
 * reads the page objects of an uncompressed PDF (its /MediaBox sizes and content streams) and
 * [ShadowPdfPage] draws the text (Tf, Td, Tj) and lines (RG, w, m, l, S) of a page. Enough for the
 * stub server's sample files; the app's own code (PdfViewModel, loadPageBitmap) runs unchanged.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    class PageData(val width: Int, val height: Int, val content: String)

    var pages: List<PageData> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        require(text.startsWith("%PDF")) { "not a PDF" }
        val objects = Regex("""(\d+) 0 obj(.*?)endobj""", RegexOption.DOT_MATCHES_ALL).findAll(text)
            .associate { it.groupValues[1].toInt() to it.groupValues[2] }
        pages = objects.values.filter { Regex("""/Type\s*/Page(?![a-zA-Z])""").containsMatchIn(it) }.map { page ->
            val box = Regex("""/MediaBox\s*\[\s*([\d.]+)\s+([\d.]+)\s+([\d.]+)\s+([\d.]+)\s*]""").find(page)?.groupValues
            val contentId = Regex("""/Contents\s+(\d+) 0 R""").find(page)?.groupValues?.get(1)?.toInt()
            val stream = contentId?.let { objects[it] }?.substringAfter("stream")?.substringBefore("endstream").orEmpty()
            PageData(
                box?.let { (it[3].toFloat() - it[1].toFloat()).toInt() } ?: 612,
                box?.let { (it[4].toFloat() - it[2].toFloat()).toInt() } ?: 792,
                stream,
            )
        }
    }

    @RealObject
    lateinit var realRenderer: PdfRenderer

    @Implementation
    protected fun getPageCount(): Int = pages.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        // Only the index is checked here, whereas Android also throws IllegalStateException when
        // the renderer is closed or another page is still open.
        require(index in pages.indices) { "page out of range" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index),
        )
    }

    @Implementation
    protected fun close() {
    }
}

/** STAND-IN for PdfRenderer.Page (see [ShadowPdfRenderer]). */
@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    private var index = 0
    private lateinit var data: ShadowPdfRenderer.PageData

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        this.index = index
        data = Shadow.extract<ShadowPdfRenderer>(renderer).pages[index]
    }

    @Implementation
    protected fun getIndex(): Int = index

    @Implementation
    protected fun getWidth(): Int = data.width

    @Implementation
    protected fun getHeight(): Int = data.height

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        val canvas = Canvas(destination)
        val scale = destination.width.toFloat() / data.width
        canvas.scale(scale, scale)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        var x = 0f
        var y = 0f
        var pathX = 0f
        var pathY = 0f
        val operands = ArrayList<String>()
        // PDF y grows upwards from the bottom of the page.
        Regex("""\((?:\\.|[^\\)])*\)|[^\s()]+""").findAll(data.content).map { it.value }.forEach { token ->
            when (token) {
                "Tf" -> paint.textSize = operands.getOrNull(1)?.toFloatOrNull() ?: paint.textSize
                "Td" -> { x += operands[0].toFloat(); y += operands[1].toFloat() }
                "Tj" -> canvas.drawText(operands.last().removeSurrounding("(", ")").replace("\\", ""), x, data.height - y, paint)
                "RG" -> paint.color = Color.rgb(operands[0].toFloat(), operands[1].toFloat(), operands[2].toFloat())
                "w" -> paint.strokeWidth = operands[0].toFloat()
                "m" -> { pathX = operands[0].toFloat(); pathY = operands[1].toFloat() }
                "l" -> {
                    canvas.drawLine(pathX, data.height - pathY, operands[0].toFloat(), data.height - operands[1].toFloat(), paint)
                    pathX = operands[0].toFloat(); pathY = operands[1].toFloat()
                }
                "BT", "ET", "S" -> Unit
                else -> { operands += token; return@forEach }
            }
            operands.clear()
        }
    }

    @Implementation
    protected fun close() {
    }
}
