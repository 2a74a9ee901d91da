package app.files;

import M.f2_2;

import android.content.Context;

import app.storage.DownloadEntity;
import app.content.FileMimeUtils;

import com.soltazo.educational.data.remote.FileFormatDto;

import java.io.File;

/**
 * Opens the downloaded copy using the format's extension. On any failure it launches
 * RefreshSourceSuspend instead.
 */
public final class PdfOpenFallbackAction implements K5.a_2 {
    public final DownloadEntity localRef;
    public final Context context;
    public final FileFormatDto format;
    public final a6.c_2 scope;
    public final LectureViewModel fileStore;
    public final f2_2 client;
    public final String fileName;

    public PdfOpenFallbackAction(DownloadEntity downloadEntity, Context context, FileFormatDto fileFormatDto, a6.c_2 coroutineScope, LectureViewModel lectureViewModel, f2_2 client, String str) {
        this.localRef = downloadEntity;
        this.context = context;
        this.format = fileFormatDto;
        this.scope = coroutineScope;
        this.fileStore = lectureViewModel;
        this.client = client;
        this.fileName = str;
    }

    @Override
    public final Object invoke() {
        File fileFileFor;
        DownloadEntity downloadEntity = this.localRef;
        // Short-circuits so that fileFor sees only a non-null entity and openFile only a non-null
        // file. Any failed step launches the refresh.
        if (downloadEntity == null || (fileFileFor = this.fileStore.downloadRepo.fileFor(downloadEntity)) == null || !FileMimeUtils.openFile(this.context, fileFileFor, this.format.ext)) {
            V5.y_2.s(this.scope, null, null, new RefreshSourceSuspend(this.client, this.fileName, null), 3);
        }
        return w5.A_2.a;
    }
}
