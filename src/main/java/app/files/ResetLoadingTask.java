package app.files;

import Q.Y_2;

public final class ResetLoadingTask implements K5.a_2 {
    public final a6.c_2 scope;
    public final Y_2 loading;
    public final z.t_2 holder;
    public final int retries;

    public ResetLoadingTask(a6.c_2 coroutineScope, Y_2 loading, z.t_2 holder, int i) {
        this.scope = coroutineScope;
        this.loading = loading;
        this.holder = holder;
        this.retries = i;
    }

    @Override
    public final Object invoke() {
        // Loading is cleared before the page load starts again with the same holder and retry
        // count.
        this.loading.setValue(Boolean.FALSE);
        V5.y_2.s(this.scope, null, null, new PageLoadTask(this.holder, this.retries, null), 3);
        return w5.A_2.a;
    }
}
