package app.files;

import Q.c0_2;

/**
 * kind 1 returns h() + 1. Kind 0 and every other value return h() unchanged.
 */
public final class ItemCountSource implements K5.a_2 {
    public final int kind;
    public final z.t_2 holder;

    public ItemCountSource(z.t_2 holder, int i) {
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(((c0_2) this.holder.d.b).h());
            case 1:
                return Integer.valueOf(((c0_2) this.holder.d.b).h() + 1);
            default:
                return Integer.valueOf(((c0_2) this.holder.d.b).h());
        }
    }
}
