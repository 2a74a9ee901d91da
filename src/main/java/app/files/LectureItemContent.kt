package app.files

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope
import android.content.Context
import app.storage.DownloadEntity
import app.invokeComposable
import app.lecture.LectureFileAction
import app.reader.ReaderComposables
import com.soltazo.educational.data.remote.FileFormatDto
import com.soltazo.educational.data.remote.LectureGroupDto
import kotlinx.coroutines.CoroutineScope

/** Renders the row content for a single file item. */
class LectureItemContent(
    val files: List<*>,
    val viewModel: LectureViewModel,
    val onOpen: Function3<Any?, Any?, Any?, Any?>,
    val group: LectureGroupDto,
    val onDownload: Function3<Any?, Any?, Any?, Any?>,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val downloadManager: SnackbarHostState,
    val path: String,
    val uiState: State<LectureUiState>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /** Renders the row content for a single file item. */
    override fun invoke(scope: LazyItemScope, indexArg: Int, composerArg: Composer, changedArg: Int) {
        val itemScope = scope
        val index = (indexArg as Number).toInt()
        val composer = composerArg
        val changed = (changedArg as Number).toInt()
        // When the caller left the item-scope bits (mask 6) unset, the composer is asked whether
        // the scope changed, and the answer is folded into dirty as 4 (changed) or 2 (same).
        var dirty = if ((changed and 6) == 0) (if (composer.changed(itemScope)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            // The index is handled the same way in the 0x30 bits: 32 if it changed, 16 if not.
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row is skipped only when neither argument changed (pattern 146 under mask 0x93) and
        // composer.skipping allows skipping.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The files list is untyped, so this cast throws if an element is not a FileFormatDto.
            val item = files[index] as FileFormatDto
            composer.startReplaceGroup(-1484288574)
            val currentState: State<LectureUiState> = uiState
            // If the map has no entry for item.id, the download state is null, and progress below
            // is null the same way.
            val downloadState = (currentState.value as LectureUiState).downloads.get(item.id) as DownloadEntity?
            val progressState = (currentState.value as LectureUiState).progress.get(item.id) as Int?
            val isOnline = (currentState.value as LectureUiState).online

            // remembered preview action, recreated when the view model or the item changes
            composer.startReplaceGroup(1753243314)
            val previewChanged = composer.changedInstance(viewModel) or composer.changed(item)
            var previewAction = composer.rememberedValue()
            val empty = Composer.Empty
            // The empty value marks a slot with nothing remembered yet, so the first composition
            // always builds the action.
            if (previewChanged || previewAction === empty) {
                previewAction = LectureFileAction(viewModel, 1, item)
                composer.updateRememberedValue(previewAction)
            }
            val onPreview = previewAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1753246100)
            // The action captures all ten values, so all ten are checked here. Leaving any out
            // would keep a click action holding a stale value.
            val downloadChanged = composer.changed(item) or composer.changed(onOpen) or composer.changedInstance(group) or
                composer.changed(onDownload) or composer.changed(downloadState) or composer.changedInstance(viewModel) or
                composer.changedInstance(context) or composer.changedInstance(coroutineScope) or composer.changed(downloadManager) or
                composer.changed(path)
            var downloadAction = composer.rememberedValue()
            if (downloadChanged || downloadAction === empty) {
                downloadAction = FileOpenAction(
                    item, onOpen, group, onDownload, downloadState, context, coroutineScope, viewModel,
                    downloadManager, path
                )
                composer.updateRememberedValue(downloadAction)
            }
            val onDownloadClick = downloadAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1753270483)
            // The long click captures fewer values than the click (no onOpen, group or
            // onDownload), so only those it captures are checked.
            val longChanged = composer.changed(downloadState) or composer.changedInstance(viewModel) or composer.changedInstance(context) or
                composer.changed(item) or composer.changedInstance(coroutineScope) or composer.changed(downloadManager) or
                composer.changed(path)
            var longAction = composer.rememberedValue()
            if (longChanged || longAction === empty) {
                longAction = PdfOpenFallbackAction(
                    downloadState, context, item, coroutineScope, viewModel, downloadManager, path
                )
                composer.updateRememberedValue(longAction)
            }
            val onDownloadLong = longAction as () -> Unit
            composer.endReplaceGroup()

            composer.invokeComposable { ReaderComposables.fileRow(
                item, downloadState, progressState, isOnline, onPreview, onDownloadClick, onDownloadLong,
            ) }
            // This closes the group opened by startReplaceGroup(-1484288574). Every
            // startReplaceGroup must be matched by one endReplaceGroup, or the group structure
            // goes out of step.
            composer.endReplaceGroup()
        }
    }
}
