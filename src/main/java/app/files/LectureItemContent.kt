package app.files

import M.f2_2
import Q.R0_2
import Q.S_2
import Q.Y_2
import android.content.Context
import app.downloads.DownloadStatus
import app.lecture.LectureFileAction
import app.files.PreviewRowComposable
import com.soltazo.educational.data.remote.FileFormatDto
import com.soltazo.educational.data.remote.LectureGroupDto

/** Renders the row content for a single file item. */
class LectureItemContent(
    val files: List<*>,
    val viewModel: LectureViewModel,
    val onOpen: K5.f_2,
    val group: LectureGroupDto,
    val onDownload: K5.f_2,
    val context: Context,
    val coroutineScope: a6.c_2,
    val downloadManager: f2_2,
    val path: String,
    val uiState: Y_2
) : kotlin.jvm.internal.l_2(4), K5.g_2 {
    /** Renders the row content for a single file item. */
    override fun h(scope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val itemScope = scope as z.c_2
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Q.p_2
        val changed = (changedArg as Number).toInt()
        // When the caller left the item-scope bits (mask 6) unset, the composer is asked whether
        // the scope changed, and the answer is folded into dirty as 4 (changed) or 2 (same).
        var dirty = if ((changed and 6) == 0) (if (composer.f(itemScope)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            // The index is handled the same way in the 0x30 bits: 32 if it changed, 16 if not.
            dirty = dirty or (if (composer.d(index)) 32 else 16)
        }
        // The row is skipped only when neither argument changed (pattern 146 under mask 0x93) and
        // composer.x() allows skipping.
        if ((dirty and 0x93) == 146 && composer.x()) {
            composer.L()
        } else {
            // The files list is untyped, so this cast throws if an element is not a FileFormatDto.
            val item = files[index] as FileFormatDto
            composer.R(-1484288574)
            val currentState: R0_2 = uiState
            // If the map has no entry for item.id, the download state is null, and progress below
            // is null the same way.
            val downloadState = (currentState.getValue() as LectureUiState).downloads.get(item.id) as DownloadStatus?
            val progressState = (currentState.getValue() as LectureUiState).progress.get(item.id) as Int?
            val isOnline = (currentState.getValue() as LectureUiState).online

            // remembered preview action, recreated when the view model or the item changes
            composer.R(1753243314)
            val previewChanged = composer.h(viewModel) or composer.f(item)
            var previewAction = composer.G()
            val empty: S_2 = Q.l_2.a
            // The empty value marks a slot with nothing remembered yet, so the first composition
            // always builds the action.
            if (previewChanged || previewAction === empty) {
                previewAction = LectureFileAction(viewModel, 1, item)
                composer.b0(previewAction)
            }
            val onPreview = previewAction as K5.a_2
            composer.p(false)

            composer.R(1753246100)
            // The action captures all ten values, so all ten are checked here. Leaving any out
            // would keep a click action holding a stale value.
            val downloadChanged = composer.f(item) or composer.f(onOpen) or composer.h(group) or
                composer.f(onDownload) or composer.f(downloadState) or composer.h(viewModel) or
                composer.h(context) or composer.h(coroutineScope) or composer.f(downloadManager) or
                composer.f(path)
            var downloadAction = composer.G()
            if (downloadChanged || downloadAction === empty) {
                downloadAction = DownloadClickAction(
                    item, onOpen, group, onDownload, downloadState, context, coroutineScope, viewModel,
                    downloadManager, path
                )
                composer.b0(downloadAction)
            }
            val onDownloadClick = downloadAction as K5.a_2
            composer.p(false)

            composer.R(1753270483)
            // The long click captures fewer values than the click (no onOpen, group or
            // onDownload), so only those it captures are checked.
            val longChanged = composer.f(downloadState) or composer.h(viewModel) or composer.h(context) or
                composer.f(item) or composer.h(coroutineScope) or composer.f(downloadManager) or
                composer.f(path)
            var longAction = composer.G()
            if (longChanged || longAction === empty) {
                longAction = DownloadLongClickAction(
                    downloadState, context, item, coroutineScope, viewModel, downloadManager, path
                )
                composer.b0(longAction)
            }
            val onDownloadLong = longAction as K5.a_2
            composer.p(false)

            PreviewRowComposable(
                item, downloadState, progressState, isOnline, onPreview, onDownloadClick, onDownloadLong,
                composer, 0
            )
            // This closes the group opened by R(-1484288574). Every R must be matched by one
            // p(false), or the group structure goes out of step.
            composer.p(false)
        }
        return w5.A_2.a
    }
}
