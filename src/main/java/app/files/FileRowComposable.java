/*
 * Function2 that redraws a file row from captured arguments when it is called with a Composer.
 * invoke ignores its int argument and forwards the format, download entry, position, selection
 * flag and the click, long-click and download callbacks to ReaderComposables.fileRow, along with
 * flags rebuilt from the stored $$changed.
 */
package app.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.storage.DownloadEntity;
import app.reader.ReaderComposables;

import com.soltazo.educational.data.remote.FileFormatDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FileRowComposable implements Function2 {
    public final int $$changed;
    public final FileFormatDto format;
    /**
     * Holds the DownloadEntity given as the constructor's second argument, which becomes fileRow's
     * second argument.
     */
    public final DownloadEntity group;
    /**
     * Nullable Integer, passed through to fileRow unchanged, including null.
     */
    public final Integer position;
    public final boolean selected;
    public final Function0<Unit> onClick;
    public final Function0<Unit> onLongClick;
    public final Function0<Unit> onDownload;

    public FileRowComposable(FileFormatDto fileFormatDto, DownloadEntity downloadEntity, Integer num, boolean z, Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03, int i) {
        this.format = fileFormatDto;
        this.group = downloadEntity;
        this.position = num;
        this.selected = z;
        this.onClick = function0;
        this.onLongClick = function02;
        this.onDownload = function03;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Flags come from the captured $$changed with bit 0 set before passing through updateChangedFlags.
        // For example, 4 becomes 5. The int passed to invoke does not affect them.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The composer is the first invoke argument cast to Composer; the second argument is never
        // read.
        ReaderComposables.fileRow(this.format, this.group, this.position, this.selected, this.onClick, this.onLongClick, this.onDownload, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
