/*
 * Action with two behaviours picked by switchIndex; its five Object slots are cast to different
 * types in each. Index 0 opens the PdfViewModel's file with the pdf type through FileMimeUtils. If
 * there is no file or opening fails, it launches KeyedRepositoryTask in the scope with a snackbar
 * host and a message. Any other index reads a text State plus either a number State or a string
 * State, depending on the prefs' text mode, and passes them to a Function3.
 */
package app.files;

import androidx.compose.material3.SnackbarHostState;

import androidx.compose.runtime.State;

import android.content.Context;

import app.prefs.PrefsSnapshot;
import app.content.FileMimeUtils;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PdfOpenTask implements Function0<Unit> {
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
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.holder;
        Object obj2 = this.value;
        Object obj3 = this.dependency;
        String str = null;
        Object obj4 = this.context;
        Object obj5 = this.scope;
        switch (this.switchIndex) {
            case 0:
                // In case 0, holder is the PdfViewModel, context the Context, scope the
                // CoroutineScope, dependency the SnackbarHostState and value the message string.
                File pdfFile = ((PdfViewModel) obj).getFile();
                if (pdfFile != null) {
                    if (FileMimeUtils.INSTANCE.openFile((Context) obj4, pdfFile, "pdf")) {
                        return unit;
                    }
                }
                // No viewer could open the file: report it instead
                KeyedRepositoryTask messageTask = new KeyedRepositoryTask((SnackbarHostState) obj3, (String) obj2);
                BuildersKt.launch((CoroutineScope) obj5, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, messageTask);
                return unit;
            default:
                // In the default case, holder is a Function3, scope a State of the text, context
                // the PrefsSnapshot, dependency a number State and value a string State.
                String text = (String) ((State) obj5).getValue();
                PrefsSnapshot prefs = (PrefsSnapshot) obj4;
                // Only one of the two States is read. Text mode passes null as the number and the
                // string from value; otherwise it passes the number from dependency and null.
                Integer number = prefs.getTextMode() ? null : (Integer) ((State) obj3).getValue();
                String extra = prefs.getTextMode() ? (String) ((State) obj2).getValue() : str;
                ((Function3) obj).invoke(text, number, extra);
                return unit;
        }
    }
}
