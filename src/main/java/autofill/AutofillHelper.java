/*
 * Connects Compose autofill nodes to the platform AutofillManager, reporting each node as a
 * virtual child of one host view, keyed by the node's id. The constructor resolves the manager and
 * opts the host view into autofill. requestAutofillForNode reports the node as entered with its
 * on-screen bounds, and cancelAutofillForNode reports it as exited. A node must have been
 * positioned, which gives it a bounding box, before autofill is requested for it.
 */
package autofill;

import android.view.autofill.AutofillManager;

import android.view.View;

import androidx.compose.ui.autofill.Autofill;
import androidx.compose.ui.autofill.AutofillNode;
import androidx.compose.ui.autofill.AutofillTree;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.RectHelper_androidKt;

public final class AutofillHelper implements Autofill {
    public final AutofillManager autofillManager;
    public final AutofillTree callback;
    public final View view;

    public AutofillHelper(View focusableView, AutofillTree loadStateContinuation) {
        this.view = focusableView;
        this.callback = loadStateContinuation;
        Object systemService = focusableView.getContext().getSystemService(AutofillManager.class);
        // Construction fails outright when the context offers no AutofillManager, so every
        // instance holds a non-null manager.
        if (systemService == null) {
            throw new IllegalStateException("Autofill service could not be located.".toString());
        }
        this.autofillManager = (AutofillManager) systemService;
        focusableView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    @Override
    public final void requestAutofillForNode(AutofillNode autofillNode) {
        Rect boundingBox = autofillNode.getBoundingBox();
        if (boundingBox == null) {
            throw new IllegalStateException("requestAutofill called before onChildPositioned()");
        }
        this.autofillManager.notifyViewEntered(this.view, autofillNode.getId(), RectHelper_androidKt.toAndroidRect(boundingBox));
    }

    @Override
    public final void cancelAutofillForNode(AutofillNode autofillNode) {
        this.autofillManager.notifyViewExited(this.view, autofillNode.getId());
    }
}
