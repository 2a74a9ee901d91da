package app.lecture

import app.files.LectureViewModel
import app.push.DownloadRequest
import com.soltazo.educational.data.remote.FileFormatDto

/**
 * The download action of a lecture file row (the row's first action; LectureItemContent builds it
 * with kind 1): it queues the file with the DownloadManager, which reports progress and a
 * Completed or Failed event.
 */
class LectureFileAction(
    private val viewModel: LectureViewModel,
    private val kind: Int,
    private val format: FileFormatDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.downloadRepo.enqueue(
            DownloadRequest(
                id = format.id,
                fileName = format.fileName.ifEmpty { format.originalName.ifEmpty { "${format.id}.${format.ext}" } },
                title = viewModel.title,
                course = viewModel.name,
                semester = format.semester,
                ext = format.ext,
                sizeBytes = format.size,
                url = format.url,
                viewUrl = format.viewUrl,
            )
        )
    }
}
