package app.files;

import app.reader.ReaderComposables;

/**
 * Holds every previewRow argument for invoking again with a composer. The LectureViewModel in
 * modifier is passed as previewRow's sixth argument.
 */
public final class PreviewRowComposable implements K5.e_2 {
    public final K5.a_2 header;
    public final K5.f_2 onOpen;
    public final K5.f_2 onShare;
    public final K5.c_2 onSelect;
    public final K5.e_2 content;
    public final LectureViewModel modifier;
    public final int flags;

    public PreviewRowComposable(K5.a_2 function0, K5.f_2 function3, K5.f_2 function32, K5.c_2 function1, K5.e_2 function2, LectureViewModel lectureViewModel, int i) {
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
        Q.p_2 composer = (Q.p_2) obj;
        ((Integer) obj2).getClass();
        // Uses the captured flags with bit 0 set, for example 2 becomes 3, not the int passed to
        // invoke.
        int iUpdateChangedFlags = Q.d_2.X(this.flags | 1);
        ReaderComposables.previewRow(this.header, this.onOpen, this.onShare, this.onSelect, this.content, this.modifier, composer, iUpdateChangedFlags);
        return w5.A_2.a;
    }
}
