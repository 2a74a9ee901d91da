package app.files;

import M.f2_2;

import Q.Y_2;

import android.content.Context;

import app.prefs.PrefsSnapshot;
import app.content.FileMimeUtils;

import java.io.File;

/**
 * Behaviour depends on switchIndex. Case 0 opens the PDF and otherwise shows a message. Any other
 * value hands text, number and extra to holder. Each field's type differs per case.
 */
public final class PdfOpenTask implements K5.a_2 {
    public final int switchIndex;
    public final Object holder;
    public final Object context;
    public final Object scope;
    public final Object dependency;
    public final Object value;

    public PdfOpenTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.switchIndex = i;
        this.holder = obj;
        this.context = obj2;
        this.scope = obj3;
        this.dependency = obj4;
        this.value = obj5;
    }

    @Override
    public final Object invoke() {
        w5.A_2 unit = w5.A_2.a;
        Object obj = this.holder;
        Object obj2 = this.value;
        Object obj3 = this.dependency;
        String str = null;
        Object obj4 = this.context;
        Object obj5 = this.scope;
        switch (this.switchIndex) {
            case 0:
                File pdfFile = ((PdfViewModel) obj).pdfFile;
                // A null pdfFile takes the same message path as a failed open.
                if (pdfFile != null) {
                    if (FileMimeUtils.openFile((Context) obj4, pdfFile, "pdf")) {
                        return unit;
                    }
                }
                // No viewer could open the file: report it instead
                PdfMessageTask messageTask = new PdfMessageTask((f2_2) obj3, (String) obj2, null);
                V5.y_2.s((a6.c_2) obj5, null, null, messageTask, 3);
                return unit;
            default:
                String text = (String) ((Y_2) obj5).getValue();
                PrefsSnapshot prefs = (PrefsSnapshot) obj4;
                // In text mode, number is null and extra comes from value. Otherwise number comes
                // from dependency and extra stays null.
                Integer number = prefs.textMode ? null : (Integer) ((Y_2) obj3).getValue();
                String extra = prefs.textMode ? (String) ((Y_2) obj2).getValue() : str;
                ((K5.f_2) obj).b(text, number, extra);
                return unit;
        }
    }
}
