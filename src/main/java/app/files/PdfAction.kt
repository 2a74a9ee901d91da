package app.files

import android.content.Context

/** What the PDF screen asks of its view model (PdfViewModel implements it). */
interface PdfAction {
    /** Saves [page] as the reading position (`last:<sha1(id)>` in `pdf_reading`). */
    fun onPageChanged(page: Int)

    /** Adds or removes a bookmark on [page], in the state and in `marks:<sha1(id)>`. */
    fun toggleBookmark(page: Int)

    /** Hands the document to the system print service; false when there is none or no file. */
    fun print(context: Context): Boolean
}
