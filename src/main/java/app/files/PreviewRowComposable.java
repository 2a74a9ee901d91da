/*
 * Function2 that redraws a preview row when called with a Composer. It passes the header, open,
 * share and select callbacks, the content lambda and the LectureViewModel to
 * ReaderComposables.previewRow, with the stored flags rebuilt.
 */
package app.files;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.reader.ReaderComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PreviewRowComposable implements Function2 {
    public final Function0<Unit> header;
    public final Function3<String, String, String, Unit> onOpen;
    public final Function3<String, String, String, Unit> onShare;
    public final Function1<String, Unit> onSelect;
    public final Function2<String, String, Unit> content;
    /**
     * Holds the LectureViewModel given to the constructor, passed as previewRow's sixth argument.
     */
    public final LectureViewModel modifier;
    public final int flags;

    public PreviewRowComposable(Function0<Unit> function0, Function3<String, String, String, Unit> function3, Function3<String, String, String, Unit> function32, Function1<String, Unit> function1, Function2<String, String, Unit> function2, LectureViewModel lectureViewModel, int i) {
        this.header = function0;
        this.onOpen = function3;
        this.onShare = function32;
        this.onSelect = function1;
        this.content = function2;
        this.modifier = lectureViewModel;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Bit 0 is set on the stored flags before updateChangedFlags, so 6 becomes 7; the int
        // argument of invoke is never read.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ReaderComposables.previewRow(this.header, this.onOpen, this.onShare, this.onSelect, this.content, this.modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
