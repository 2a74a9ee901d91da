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
 * a snackbar showing fileName instead.
 */
public final class PdfOpenFallbackAction implements Function0<Unit> {
    public final DownloadEntity localRef;
    public final Context context;
    public final FileFormatDto format;
    public final CoroutineScope scope;
    public final LectureViewModel fileStore;
    public final SnackbarHostState client;
    public final String fileName;

    public PdfOpenFallbackAction(DownloadEntity downloadEntity, Context context, FileFormatDto fileFormatDto, CoroutineScope coroutineScope, LectureViewModel lectureViewModel, SnackbarHostState client, String str) {
        this.localRef = downloadEntity;
        this.context = context;
        this.format = fileFormatDto;
        this.scope = coroutineScope;
        this.fileStore = lectureViewModel;
        this.client = client;
        this.fileName = str;
    }

    @Override
    public final Unit invoke() {
        File fileFileFor;
        DownloadEntity downloadEntity = this.localRef;
        // Short-circuits so that resolveFile sees only a non-null entity and openFile only a non-null
        // file. Any failed step launches the refresh.
        if (downloadEntity == null || (fileFileFor = this.fileStore.getDownloadRepo().resolveFile(downloadEntity)) == null || !FileMimeUtils.INSTANCE.openFile(this.context, fileFileFor, this.format.getExt())) {
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KeyedRepositoryTask(this.client, this.fileName));
        }
        return Unit.INSTANCE;
    }
}
