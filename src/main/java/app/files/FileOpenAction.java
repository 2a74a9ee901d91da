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

/**
 * Routes a tap by the category of the format's extension.
 */
public final class FileOpenAction implements Function0<Unit> {
    public final FileFormatDto format;
    public final Function3 onOpen;
    public final LectureGroupDto group;
    public final Function3 onShare;
    public final DownloadEntity localRef;
    public final Context context;
    public final CoroutineScope scope;
    public final LectureViewModel fileStore;
    public final SnackbarHostState client;
    public final String fileName;

    public FileOpenAction(FileFormatDto fileFormatDto, Function3 function3, LectureGroupDto lectureGroupDto, Function3 function32, DownloadEntity downloadEntity, Context context, CoroutineScope coroutineScope, LectureViewModel lectureViewModel, SnackbarHostState client, String str) {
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
    public final Unit invoke() {
        String str = this.format.getExt();
        // PDF goes to onOpen, VIDEO or AUDIO go to onShare, and anything else goes to the local file.
        FileCategory category = FileMimeUtils.INSTANCE.categoryForExtension(str);
        String str2 = this.format.getId();
        LectureGroupDto lectureGroupDto = this.group;
        if (category == FileCategory.PDF) {
            this.onOpen.invoke(str2, this.format.getViewUrl(), lectureGroupDto.getTitle());
        } else if (category == FileCategory.VIDEO || category == FileCategory.AUDIO) {
            this.onShare.invoke(str2, this.format.getViewUrl(), lectureGroupDto.getTitle());
        } else {
            // Other types: open the downloaded copy, or report that it can't be opened
            DownloadEntity downloadEntity = this.localRef;
            // A missing local entry, a null file, or a failed openFile all launch
            // a snackbar showing fileName.
            File fileFileFor = downloadEntity != null ? this.fileStore.getDownloadRepo().resolveFile(downloadEntity) : null;
            if (fileFileFor == null || !FileMimeUtils.INSTANCE.openFile(this.context, fileFileFor, str)) {
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new KeyedRepositoryTask(this.client, this.fileName));
            }
        }
        return Unit.INSTANCE;
    }
}
