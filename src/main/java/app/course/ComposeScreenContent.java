/*
 * Stores the arguments of one CloseableUtils.courseScreen call so that the call can be made again
 * later. invoke takes a Composer as its first argument, ignores the second, and passes the five
 * stored values plus adjusted flags to courseScreen.
 */
package app.course;

import app.util.CloseableUtils;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeScreenContent implements Function2 {

    public final Function0 header;
    public final Function1 bodySlot;
    public final Function2 innerContent;
    public final Function1 footerSlot;
    public final CourseViewModel viewModel;
    /**
     * Flags from the call being repeated; invoke never changes this field, so each invoke passes
     * courseScreen the same converted value.
     */
    public final int changedFlags;

    public ComposeScreenContent(Function0 header, Function1 bodySlot, Function2 innerContent, Function1 footerSlot, CourseViewModel viewModel, int changedFlags) {
        this.header = header;
        this.bodySlot = bodySlot;
        this.innerContent = innerContent;
        this.footerSlot = footerSlot;
        this.viewModel = viewModel;
        this.changedFlags = changedFlags;
    }

    /**
     * Always returns Unit; the first argument must be a Composer or the cast throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The lowest bit is set before conversion, so changedFlags 6 is passed to updateChangedFlags as 7.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Function1 footerSlot = this.footerSlot;
        CourseViewModel viewModel = this.viewModel;
        CloseableUtils.courseScreen(header, bodySlot, innerContent, footerSlot, viewModel, composer, flags);
        return Unit.INSTANCE;
    }
}
