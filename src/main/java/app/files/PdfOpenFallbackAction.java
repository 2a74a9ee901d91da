package app.files;

import androidx.compose.material3.SnackbarHostState;

import android.content.Context;

import app.storage.DownloadEntity;
import app.content.FileMimeUtils;

import com.soltazo.educational.data.remote.FileFormatDto;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Opens the downloaded copy using the format's extension. On any failure it launches
 * a snackbar showing cannotOpenMessage instead.
 */
public final class PdfOpenFallbackAction implements Function0<Unit> {
    public final DownloadEntity download;
    public final Context context;
    public final FileFormatDto format;
    public final CoroutineScope scope;
    public final LectureViewModel viewModel;
    public final SnackbarHostState snackbarHostState;
    public final String cannotOpenMessage;

    public PdfOpenFallbackAction(DownloadEntity download, Context context, FileFormatDto format, CoroutineScope scope, LectureViewModel viewModel, SnackbarHostState snackbarHostState, String cannotOpenMessage) {
        this.download = download;
        this.context = context;
        this.format = format;
        this.scope = scope;
        this.viewModel = viewModel;
        this.snackbarHostState = snackbarHostState;
        this.cannotOpenMessage = cannotOpenMessage;
    }

    @Override
    public final Unit invoke() {
        File file;
        // Short-circuits so that resolveFile sees only a non-null entity and openFile only a non-null
        // file. Any failed step launches the refresh.
        if (this.download == null || (file = this.viewModel.getDownloadRepo().resolveFile(this.download)) == null || !FileMimeUtils.INSTANCE.openFile(this.context, file, this.format.getExt())) {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KeyedRepositoryTask(this.snackbarHostState, this.cannotOpenMessage));
        }
        return Unit.INSTANCE;
    }
}
