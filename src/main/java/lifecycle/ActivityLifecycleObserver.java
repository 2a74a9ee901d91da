package lifecycle;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import I1.t_2;

/**
 * kind picks the behaviour. 0 cancels pending input when the activity stops. Any other value
 * cleans up on destroy.
 */
public final class ActivityLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final t_2 owner;

    public ActivityLifecycleObserver(t_2 componentActivity, int i) {
        this.kind = i;
        this.owner = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                t_2 componentActivity = this.owner;
                Window window;
                View peekDecorView;
                // peekDecorView returns null, and does not create the decor, if the window has
                // none yet.
                if (event == Lifecycle.Event.ON_STOP && (window = componentActivity.getWindow()) != null && (peekDecorView = window.peekDecorView()) != null) {
                    peekDecorView.cancelPendingInputEvents();
                    return;
                }
                return;
            default:
                t_2 componentActivity2 = this.owner;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    componentActivity2.k_2.b = null;
                    // This is skipped during a configuration change, so the held state survives
                    // recreation. It is cleared only when the activity is destroyed for good.
                    if (!componentActivity2.isChangingConfigurations()) {
                        componentActivity2.h().a();
                    }
                    j_2 reportFullyDrawnExecutor = componentActivity2.o;
                    Activity componentActivity3 = reportFullyDrawnExecutor.m;
                    // Both the posted callback and the draw listener are removed so the executor
                    // no longer refers to the destroyed window.
                    componentActivity3.getWindow().getDecorView().removeCallbacks(reportFullyDrawnExecutor);
                    componentActivity3.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(reportFullyDrawnExecutor);
                    return;
                }
                return;
        }
    }
}
