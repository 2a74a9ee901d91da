package app.files;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.jvm.functions.Function0;

/**
 * kind 1 returns the first visible item index + 1 (the page number shown). Kind 0 and every other
 * value return the index unchanged.
 */
public final class ItemCountSource implements Function0<Integer> {
    public final int kind;
    public final LazyListState holder;

    public ItemCountSource(LazyListState holder, int i) {
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final Integer invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.holder.getFirstVisibleItemIndex());
            case 1:
                return Integer.valueOf(this.holder.getFirstVisibleItemIndex() + 1);
            default:
                return Integer.valueOf(this.holder.getFirstVisibleItemIndex());
        }
    }
}
