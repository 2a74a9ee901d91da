/*
 * Accepts only names ending in lowercase ".pdf"; other casing is rejected.
 */
package app.files

import java.io.File
import java.io.FileFilter

class PdfFileFilter : FileFilter {
	override fun accept(file: File): Boolean {
		return file.name.endsWith(".pdf")
	}
}
