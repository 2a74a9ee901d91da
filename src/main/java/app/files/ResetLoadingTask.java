/*
 * Action that clears the loading flag and then launches a PageLoadTask in the given scope with the
 * list state and the retries count.
 */
package app.files;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ResetLoadingTask implements Function0<Unit> {
    public final CoroutineScope scope;
    public final MutableState<Boolean> loading;
    public final LazyListState holder;
    public final int retries;

    public ResetLoadingTask(CoroutineScope coroutineScope, MutableState<Boolean> loading, LazyListState holder, int i) {
        this.scope = coroutineScope;
        this.loading = loading;
        this.holder = holder;
        this.retries = i;
    }

    @Override
    public final Unit invoke() {
        // The flag is set to false before the launch, so it is already off when invoke returns,
        // whatever PageLoadTask does afterwards.
        this.loading.setValue(Boolean.FALSE);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PageLoadTask(this.holder, this.retries));
        return Unit.INSTANCE;
    }
}
