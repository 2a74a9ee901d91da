/*
 * Routes a file format to a viewer based on the category FileMimeUtils derives from the format's
 * extension. PDFs go to onOpenPdf and video or audio go to onOpenPlayer, each called with the
 * format id, its view URL and the group's title. Every other category falls back to the locally
 * downloaded copy, resolved through the view model's download repository. When that copy cannot be
 * opened, a coroutine is launched in scope with KeyedRepositoryTask, carrying the snackbar host
 * and cannotOpenMessage.
 */
package app.files;

import androidx.compose.material3.SnackbarHostState;

import android.content.Context;

import app.storage.DownloadEntity;
import app.content.FileCategory;
import app.content.FileMimeUtils;

import com.soltazo.educational.data.remote.FileFormatDto;
import com.soltazo.educational.data.remote.LectureGroupDto;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class FileOpenAction implements Function0<Unit> {
    public final FileFormatDto format;
    /**
     * Raw Function3 called with (id, view URL, group title), so the argument types are not checked
     * where it is invoked.
     */
    public final Function3 onOpenPdf;
    public final LectureGroupDto group;
    public final Function3 onOpenPlayer;
    /**
     * May be null when the file has no local entry; the fallback branch then skips resolveFile and
     * goes straight to the message launch.
     */
    public final DownloadEntity download;
    public final Context context;
    public final CoroutineScope scope;
    public final LectureViewModel viewModel;
    public final SnackbarHostState snackbarHostState;
    public final String cannotOpenMessage;

    public FileOpenAction(FileFormatDto format, Function3 onOpenPdf, LectureGroupDto group, Function3 onOpenPlayer, DownloadEntity download, Context context, CoroutineScope scope, LectureViewModel viewModel, SnackbarHostState snackbarHostState, String cannotOpenMessage) {
        this.format = format;
        this.onOpenPdf = onOpenPdf;
        this.group = group;
        this.onOpenPlayer = onOpenPlayer;
        this.download = download;
        this.context = context;
        this.scope = scope;
        this.viewModel = viewModel;
        this.snackbarHostState = snackbarHostState;
        this.cannotOpenMessage = cannotOpenMessage;
    }

    @Override
    public final Unit invoke() {
        // The same extension string drives the category lookup and, in the fallback branch, the
        // type handed to openFile.
        String ext = this.format.getExt();
        // PDF goes to onOpenPdf, VIDEO or AUDIO go to onOpenPlayer, and anything else goes to the
        // local file.
        FileCategory category = FileMimeUtils.INSTANCE.categoryForExtension(ext);
        String id = this.format.getId();
        if (category == FileCategory.PDF) {
            // Both viewer callbacks take the remote view URL, not a local file, so these branches
            // never read download.
            this.onOpenPdf.invoke(id, this.format.getViewUrl(), this.group.getTitle());
        } else if (category == FileCategory.VIDEO || category == FileCategory.AUDIO) {
            this.onOpenPlayer.invoke(id, this.format.getViewUrl(), this.group.getTitle());
        } else {
            // Other types: open the downloaded copy, or report that it can't be opened
            // A missing local entry, a null file, or a failed openFile all launch
            // a snackbar showing cannotOpenMessage.
            File file = this.download != null ? this.viewModel.getDownloadRepo().resolveFile(this.download) : null;
            if (file == null || !FileMimeUtils.INSTANCE.openFile(this.context, file, ext)) {
                // launch only schedules KeyedRepositoryTask in scope; invoke returns Unit right
                // away without waiting for it.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KeyedRepositoryTask(this.snackbarHostState, this.cannotOpenMessage));
            }
        }
        return Unit.INSTANCE;
    }
}
