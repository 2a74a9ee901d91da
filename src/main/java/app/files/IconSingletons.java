/*
 * Two composable lambdas built once when the class loads. Each wraps one of ListIconComposable's
 * shared instances under its own fixed int key, with false as the second argument.
 */
package app.files;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class IconSingletons {
    public static final ComposableLambda listIconLambda;
    public static final ComposableLambda sessionIconLambda;

    static {
        ListIconComposable listIconComposable;
        listIconComposable = ListIconComposable.listIcon;
        // listIcon has switch index 0, so this lambda draws the cached list vector.
        listIconLambda = ComposableLambdaKt.composableLambdaInstance(1575381598, false, listIconComposable);
        ListIconComposable listIconComposable2;
        listIconComposable2 = ListIconComposable.sessionIcon;
        sessionIconLambda = ComposableLambdaKt.composableLambdaInstance(-1226365937, false, listIconComposable2);
    }
}
