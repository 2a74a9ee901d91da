/*
 * Sets the view model's showAllFlag when invoked: index 0 stores false and every other index
 * stores true, then Unit is returned.
 */
package app.course;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class FlagSetterAction implements Function0 {
    public final int index;
    public final CourseViewModel viewModel;

    public FlagSetterAction(CourseViewModel viewModel, int index) {
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        MutableStateFlow flow;
        Boolean value;

        // Each invoke overwrites the flag outright, so running the same action twice leaves the
        // same value as running it once.
        switch (index) {
            case 0:
                flow = this.viewModel.showAllFlag;
                value = Boolean.FALSE;
                flow.setValue(value);
                return Unit.INSTANCE;
            default:
                flow = this.viewModel.showAllFlag;
                value = Boolean.TRUE;
                flow.setValue(value);
                return Unit.INSTANCE;
        }
    }
}
