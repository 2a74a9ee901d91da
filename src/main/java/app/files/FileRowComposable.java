package app.files;

import app.storage.DownloadEntity;
import app.reader.ReaderComposables;

import com.soltazo.educational.data.remote.FileFormatDto;

/**
 * Holds every fileRow argument so the row can be invoked again with just a composer.
 */
public final class FileRowComposable implements K5.e_2 {
    public final int $$changed;
    public final FileFormatDto format;
    public final DownloadEntity group;
    public final Integer position;
    public final boolean selected;
    public final K5.a_2 onClick;
    public final K5.a_2 onLongClick;
    public final K5.a_2 onDownload;

    public FileRowComposable(FileFormatDto fileFormatDto, DownloadEntity downloadEntity, Integer num, boolean z, K5.a_2 function0, K5.a_2 function02, K5.a_2 function03, int i) {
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
        Q.p_2 composer = (Q.p_2) obj;
        ((Integer) obj2).intValue();
        // Flags come from the captured $$changed with bit 0 set before passing through Q.d_2.X.
        // For example, 4 becomes 5. The int passed to invoke does not affect them.
        int iUpdateChangedFlags = Q.d_2.X(this.$$changed | 1);
        ReaderComposables.fileRow(this.format, this.group, this.position, this.selected, this.onClick, this.onLongClick, this.onDownload, composer, iUpdateChangedFlags);
        return w5.A_2.a;
    }
}
