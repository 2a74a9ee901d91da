package app.files;

import M.f2_2;

import android.content.Context;

import app.storage.DownloadEntity;
import app.content.FileMimeUtils;

import com.soltazo.educational.data.remote.FileFormatDto;
import com.soltazo.educational.data.remote.LectureGroupDto;

import java.io.File;

/**
 * Routes a tap by the category of the format's extension.
 */
public final class FileOpenAction implements K5.a_2 {
    public final FileFormatDto format;
    public final K5.f_2 onOpen;
    public final LectureGroupDto group;
    public final K5.f_2 onShare;
    public final DownloadEntity localRef;
    public final Context context;
    public final a6.c_2 scope;
    public final LectureViewModel fileStore;
    public final f2_2 client;
    public final String fileName;

    public FileOpenAction(FileFormatDto fileFormatDto, K5.f_2 function3, LectureGroupDto lectureGroupDto, K5.f_2 function32, DownloadEntity downloadEntity, Context context, a6.c_2 coroutineScope, LectureViewModel lectureViewModel, f2_2 client, String str) {
        this.format = fileFormatDto;
        this.onOpen = function3;
        this.group = lectureGroupDto;
        this.onShare = function32;
        this.localRef = downloadEntity;
        this.context = context;
        this.scope = coroutineScope;
        this.fileStore = lectureViewModel;
        this.client = client;
        this.fileName = str;
    }

    @Override
    public final Object invoke() {
        Object obj = FileMimeUtils.mimeTypes;
        String str = this.format.ext;
        // Routing depends on enum ordinals: 0 goes to onOpen, 2 or 3 go to onShare, and anything
        // else goes to the local file. Reordering that enum changes the routing.
        int iOrdinal = FileMimeUtils.categoryForExtension(str).ordinal();
        String str2 = this.format.id;
        LectureGroupDto lectureGroupDto = this.group;
        if (iOrdinal == 0) {
            this.onOpen.b(str2, this.format.viewUrl, lectureGroupDto.title);
        } else if (iOrdinal == 2 || iOrdinal == 3) {
            this.onShare.b(str2, this.format.viewUrl, lectureGroupDto.title);
        } else {
            // Other types: open the downloaded copy, or report that it can't be opened
            DownloadEntity downloadEntity = this.localRef;
            // A missing local entry, a null file, or a failed openFile all launch
            // FetchSourceSuspend for fileName.
            File fileFileFor = downloadEntity != null ? this.fileStore.downloadRepo.fileFor(downloadEntity) : null;
            if (fileFileFor == null || !FileMimeUtils.openFile(this.context, fileFileFor, str)) {
                V5.y_2.s(this.scope, null, null, new FetchSourceSuspend(this.client, this.fileName, null), 3);
            }
        }
        return w5.A_2.a;
    }
}
