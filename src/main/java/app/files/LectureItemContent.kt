/*
 * Composes one lecture file row inside a lazy list. It reads the file at the given index, looks up
 * its download record and progress in the current UI state, and builds three click callbacks that
 * are kept across recompositions. Each callback is remembered in its own replace group and rebuilt
 * only when a value it captures changes. The results go to ReaderComposables.fileRow, and the body
 * is skipped when the composer reports no change.
 */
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
    val onOpenPdf: Function3<Any?, Any?, Any?, Any?>,
    val group: LectureGroupDto,
    val onOpenPlayer: Function3<Any?, Any?, Any?, Any?>,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val cannotOpenMessage: String,
    val uiState: State<LectureUiState>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /** Renders the row content for a single file item. */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Bits under mask 6 describe scope: when the caller left them unset, the composer is
        // asked, giving 4 for changed and 2 for unchanged; otherwise the caller's bits are kept.
        var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
        // Bits under 0x30 do the same for index, with 32 for changed and 16 for unchanged, so an
        // unchanged scope and index contribute 2 + 16 = 18 toward the pattern 146, which also
        // needs bit 0x80 set and bit 0x01 clear.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The row is skipped only when neither argument changed (pattern 146 under mask 0x93) and
        // composer.skipping allows skipping.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each element of files must be a FileFormatDto, or the cast throws, and index must
            // lie within files.
            val item = files[index] as FileFormatDto
            composer.startReplaceGroup(-1484288574)
            // Download and progress are looked up by item.id, and either may be null, which is
            // passed on to the row and the callbacks.
            val download = uiState.value.downloads.get(item.id) as DownloadEntity?
            val progress = uiState.value.progress.get(item.id) as Int?
            val isOnline = uiState.value.online

            // remembered download action, recreated when the view model or the item changes
            composer.startReplaceGroup(1753243314)
            val downloadChanged = composer.changedInstance(viewModel) or composer.changed(item)
            var downloadAction = composer.rememberedValue()
            val empty = Composer.Empty
            // Composer.Empty marks a slot with nothing stored yet, so the first composition always
            // builds the action.
            if (downloadChanged || downloadAction === empty) {
                downloadAction = LectureFileAction(viewModel, 1, item)
                composer.updateRememberedValue(downloadAction)
            }
            val onDownload = downloadAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1753246100)
            // The click action captures ten values, so all ten are compared; leaving one out would
            // let the remembered action keep a stale value after that value changed.
            val openChanged = composer.changed(item) or composer.changed(onOpenPdf) or composer.changedInstance(group) or
                composer.changed(onOpenPlayer) or composer.changed(download) or composer.changedInstance(viewModel) or
                composer.changedInstance(context) or composer.changedInstance(coroutineScope) or composer.changed(snackbarHostState) or
                composer.changed(cannotOpenMessage)
            var openAction = composer.rememberedValue()
            if (openChanged || openAction === empty) {
                openAction = FileOpenAction(
                    item, onOpenPdf, group, onOpenPlayer, download, context, coroutineScope, viewModel,
                    snackbarHostState, cannotOpenMessage
                )
                composer.updateRememberedValue(openAction)
            }
            val onOpen = openAction as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1753270483)
            // The long click captures fewer values than the click (no onOpenPdf, group or
            // onOpenPlayer), so only those it captures are checked.
            val openExternalChanged = composer.changed(download) or composer.changedInstance(viewModel) or composer.changedInstance(context) or
                composer.changed(item) or composer.changedInstance(coroutineScope) or composer.changed(snackbarHostState) or
                composer.changed(cannotOpenMessage)
            var openExternalAction = composer.rememberedValue()
            if (openExternalChanged || openExternalAction === empty) {
                openExternalAction = PdfOpenFallbackAction(
                    download, context, item, coroutineScope, viewModel, snackbarHostState, cannotOpenMessage
                )
                composer.updateRememberedValue(openExternalAction)
            }
            val onOpenExternal = openExternalAction as () -> Unit
            composer.endReplaceGroup()

            // The row receives the three remembered callbacks with the current download, progress
            // and online flag, inside the group that is still open.
            composer.invokeComposable { ReaderComposables.fileRow(
                item, download, progress, isOnline, onDownload, onOpen, onOpenExternal,
            ) }
            // This closes the group opened by startReplaceGroup(-1484288574). Every
            // startReplaceGroup must be matched by one endReplaceGroup, or the group structure
            // goes out of step.
            composer.endReplaceGroup()
        }
    }
}
