package app.course;

import app.util.CloseableUtils;

import w5.Unit;

/**
 * Re-runs CloseableUtils.courseScreen with the arguments captured at construction and the composer
 * passed in.
 */
public final class ComposeScreenContent implements K5.Function2 {

    public final K5.Function0 header;
    public final K5.Function1 bodySlot;
    public final K5.Function2 innerContent;
    public final K5.Function1 footerSlot;
    public final CourseViewModel viewModel;
    public final int changedFlags;

    public ComposeScreenContent(K5.Function0 header, K5.Function1 bodySlot, K5.Function2 innerContent, K5.Function1 footerSlot, CourseViewModel viewModel, int changedFlags) {
        this.header = header;
        this.bodySlot = bodySlot;
        this.innerContent = innerContent;
        this.footerSlot = footerSlot;
        this.viewModel = viewModel;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Q.p_2 composer = (Q.p_2) obj;
        ((Integer) obj2).getClass();
        // The lowest bit is set before conversion, so changedFlags 6 is passed to Q.d_2.X as 7.
        int flags = Q.d_2.X(this.changedFlags | 1);
        K5.Function1 footerSlot = this.footerSlot;
        CourseViewModel viewModel = this.viewModel;
        CloseableUtils.courseScreen(header, bodySlot, innerContent, footerSlot, viewModel, composer, flags);
        return Unit.a;
    }
}
