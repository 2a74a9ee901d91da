/*
 * print() runs the adapter's whole cycle before it returns and records the bytes in the shared
 * printed list, with no print dialog; Android opens the system print dialog and calls the adapter
 * afterwards.
 */
package device

import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintJobInfo
import android.print.PrintManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File

/**
 * STAND-IN for the device's print service, which Robolectric does not have: print() drives the
 * app's PrintDocumentAdapter as the print spooler does (start, layout, write all pages, finish) and
 * keeps what it wrote in [printed], the way a printer would receive it.
 */
@Implements(PrintManager::class)
class ShadowPrintManager {
    @RealObject
    lateinit var realManager: PrintManager

    @Implementation
    protected fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob {
        val out = File.createTempFile("print", ".pdf")
        documentAdapter.onStart()
        var info: PrintDocumentInfo? = null
        documentAdapter.onLayout(null, attributes ?: PrintAttributes.Builder().build(), null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(layoutInfo: PrintDocumentInfo, changed: Boolean) { info = layoutInfo }
        }, null)
        ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE).use { pfd ->
            documentAdapter.onWrite(arrayOf(PageRange.ALL_PAGES), pfd, null, object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        documentAdapter.onFinish()
        printed += Printed(printJobName, info?.pageCount ?: PrintDocumentInfo.PAGE_COUNT_UNKNOWN, out.readBytes())
        return ReflectionHelpers.callConstructor(
            PrintJob::class.java,
            ClassParameter.from(PrintJobInfo::class.java, PrintJobInfo()),
            ClassParameter.from(PrintManager::class.java, realManager),
        )
    }

    class Printed(val name: String, val pageCount: Int, val bytes: ByteArray)

    companion object {
        val printed = mutableListOf<Printed>()
    }
}
