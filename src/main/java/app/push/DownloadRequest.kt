/*
 * Carries a file's metadata, expected size and server URLs for queuing a download.
 */
package app.push

data class DownloadRequest(
    val id: String,
    val fileName: String,
    val title: String,
    val course: String,
    val semester: String,
    val ext: String,
    val sizeBytes: Long,
    val url: String,
    val viewUrl: String
)
