package autofill;

import android.view.autofill.AutofillManager;

import B0.D_2;

public final class AutofillHelper implements b_2 {
    public final AutofillManager autofillManager;
    public final f_2 callback;
    public final D_2 view;

    public AutofillHelper(D_2 focusableView, f_2 loadStateContinuation) {
        this.view = focusableView;
        this.callback = loadStateContinuation;
        Object systemService = focusableView.getContext().getSystemService(AutofillManager.class);
        // Construction fails outright when the system provides no AutofillManager.
        if (systemService == null) {
            throw new IllegalStateException("Autofill service could not be located.".toString());
        }
        this.autofillManager = (AutofillManager) systemService;
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        focusableView.setImportantForAutofill(1);
    }
}
