/*
 * Lifecycle observer bound to a ComponentActivity, with its behaviour chosen by kind. Kind 0
 * cancels pending input events on the window's decor view when the activity stops. Any other kind
 * clears the activity's ViewModelStore when it is destroyed.
 */
package lifecycle;

import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final ComponentActivity owner;

    public ActivityLifecycleObserver(ComponentActivity componentActivity, int i) {
        this.kind = i;
        this.owner = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                ComponentActivity componentActivity = this.owner;
                Window window;
                View peekDecorView;
                // peekDecorView returns null instead of creating the decor view, so a window that
                // never built one is left untouched.
                if (event == Lifecycle.Event.ON_STOP && (window = componentActivity.getWindow()) != null && (peekDecorView = window.peekDecorView()) != null) {
                    peekDecorView.cancelPendingInputEvents();
                    return;
                }
                return;
            default:
                ComponentActivity componentActivity2 = this.owner;
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // Skipped during a configuration change so that ViewModels survive into the
                    // recreated activity.
                    if (!componentActivity2.isChangingConfigurations()) {
                        componentActivity2.getViewModelStore().clear();
                    }
                    return;
                }
                return;
        }
    }
}
