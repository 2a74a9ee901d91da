/*
 * Maps file extensions to MIME types, display categories and size labels, and opens a local file
 * in another app through a chooser. Every extension passes through normalizeExtension first, so
 * lookups ignore case, dots and other punctuation. openFile combines the pieces: it builds a
 * content URI with FileProvider, resolves a MIME type and starts a view intent.
 */
package app.content

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale

object FileMimeUtils {
    /**
     * openFile checks this table before the platform MimeTypeMap, so an entry here wins over the
     * system's answer for the same extension.
     */
    val mimeTypes: Map<String, String> = mapOf(
        "pdf" to "application/pdf",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "doc" to "application/msword",
        "docx" to
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "mp4" to "video/mp4",
        "mkv" to "video/x-matroska",
        "webm" to "video/webm",
        "mov" to "video/quicktime",
        "mp3" to "audio/mpeg",
        "m4a" to "audio/mp4",
        "wav" to "audio/wav",
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "txt" to "text/plain",
        "zip" to "application/zip"
    )

    /**
     * Lowercases with the root locale, keeps only Unicode letters and digits and cuts the result
     * to eight characters; for example ".Tar.GZ" becomes "targz", and input made only of
     * punctuation gives an empty string.
     */
    fun normalizeExtension(ext: String): String {
        val lowercase: String = ext.lowercase(Locale.ROOT)
        val sb: StringBuilder = StringBuilder()
        for (element in lowercase) {
            if (element.isLetterOrDigit()) {
                sb.append(element)
            }
        }
        val result: String = sb.toString()
        return result.take(8)
    }

    /**
     * Uses binary units: below 1,048,576 bytes the value is shown in whole KB, below 1,073,741,824
     * in MB with one decimal, otherwise in GB with two. For example 1536 bytes is 1.5 KB and
     * prints as "2 KB", and 5,242,880 bytes prints as "5.0 MB".
     */
    fun formatFileSize(bytes: Long): String {
        // Zero and negative sizes show an em dash rather than a number.
        if (bytes <= 0) return "\u2014"
        if (bytes < 1048576) {
            val kb: Double = bytes.toDouble() / 1024.0
            val format: String = String.format(Locale.ROOT, "%.0f KB", kb)
            return format
        }
        if (bytes < 1073741824) {
            val mb: Double = bytes.toDouble() / 1048576.0
            val format: String = String.format(Locale.ROOT, "%.1f MB", mb)
            return format
        }
        val gb: Double = bytes.toDouble() / 1073741824.0
        val format: String = String.format(Locale.ROOT, "%.2f GB", gb)
        return format
    }

    /**
     * Matches the normalized extension, so "PDF" and ".pdf" both give PDF; anything not listed,
     * including an empty string, falls through to OTHER.
     */
    fun categoryForExtension(ext: String): FileCategory {
        val normalizeExtension: String = normalizeExtension(ext)
        val fileCategory: FileCategory
        when (normalizeExtension) {
            "3gp" -> {
                fileCategory = FileCategory.VIDEO
            }
            "aac" -> {
                fileCategory = FileCategory.AUDIO
            }
            "avi" -> {
                fileCategory = FileCategory.VIDEO
            }
            "doc" -> {
                fileCategory = FileCategory.DOCUMENT
            }
            "gif" -> {
                fileCategory = FileCategory.IMAGE
            }
            "jpg" -> {
                fileCategory = FileCategory.IMAGE
            }
            "key" -> {
                fileCategory = FileCategory.SLIDES
            }
            "m4a" -> {
                fileCategory = FileCategory.AUDIO
            }
            "mkv" -> {
                fileCategory = FileCategory.VIDEO
            }
            "mp3" -> {
                fileCategory = FileCategory.AUDIO
            }
            "mp4" -> {
                fileCategory = FileCategory.VIDEO
            }
            "mov" -> {
                fileCategory = FileCategory.VIDEO
            }
            "odp" -> {
                fileCategory = FileCategory.SLIDES
            }
            "odt" -> {
                fileCategory = FileCategory.DOCUMENT
            }
            "ogg" -> {
                fileCategory = FileCategory.AUDIO
            }
            "pdf" -> {
                fileCategory = FileCategory.PDF
            }
            "png" -> {
                fileCategory = FileCategory.IMAGE
            }
            "ppt" -> {
                fileCategory = FileCategory.SLIDES
            }
            "rtf" -> {
                fileCategory = FileCategory.DOCUMENT
            }
            "txt" -> {
                fileCategory = FileCategory.DOCUMENT
            }
            "wav" -> {
                fileCategory = FileCategory.AUDIO
            }
            "xls" -> {
                fileCategory = FileCategory.DOCUMENT
            }
            "docx" -> {
                fileCategory = FileCategory.DOCUMENT
            }
            "jpeg" -> {
                fileCategory = FileCategory.IMAGE
            }
            "pptx" -> {
                fileCategory = FileCategory.SLIDES
            }
            "webm" -> {
                fileCategory = FileCategory.VIDEO
            }
            "webp" -> {
                fileCategory = FileCategory.IMAGE
            }
            "xlsx" -> {
                fileCategory = FileCategory.DOCUMENT
            }
            else -> {
                fileCategory = FileCategory.OTHER
            }
        }
        return fileCategory
    }

    fun openFile(context: Context, file: File, ext: String): Boolean {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority; that exception is not caught here.
        val uriForFile: Uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        val normalizeExtension: String = normalizeExtension(ext)
        val map: Map<String, String> = mimeTypes
        var str: String?
        if (map.containsKey(normalizeExtension)) { str = map[normalizeExtension] } else { str = null }
        // MIME lookup order is the table above, then the platform map, then the generic binary
        // type, so the intent always carries a type.
        if (str == null) str = MimeTypeMap.getSingleton().getMimeTypeFromExtension(normalizeExtension)
        val str2: String = str ?: "application/octet-stream"
        val flags: Intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uriForFile, str2)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // The chooser needs its own NEW_TASK flag, since the flags on the inner intent do not
            // apply to the chooser activity.
            val establish: Intent = Intent.createChooser(flags, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(establish)
            var bool: Boolean = true
            return bool
        } catch (e: ActivityNotFoundException) {
            val unit: Boolean = false
            return unit
        }
    }
}
