package app.course;

import Y5.d0_2;

import w5.Unit;

/**
 * Index 0 sets showAllFlag to false. Any other index sets it to true.
 */
public final class FlagSetterAction implements K5.Function0 {
    public final int index;
    public final CourseViewModel viewModel;

    public FlagSetterAction(CourseViewModel viewModel, int index) {
        this.index = index;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        d0_2 flow;
        Boolean value;

        switch (index) {
            case 0:
                flow = this.viewModel.showAllFlag;
                value = Boolean.FALSE;
                // Forces a NullPointerException if showAllFlag is null, before m is called.
                flow.getClass();
                flow.m(null, value);
                return Unit.a;
            default:
                flow = this.viewModel.showAllFlag;
                value = Boolean.TRUE;
                flow.getClass();
                flow.m(null, value);
                return Unit.a;
        }
    }
}
