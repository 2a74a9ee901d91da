package app.files;

/**
 * Created once at class load. listIconLambda wraps ListIconComposable.listIcon and
 * sessionIconLambda wraps sessionIcon, each with its own constant int.
 */
public abstract class IconSingletons {
    public static final Y.a_2 listIconLambda;
    public static final Y.a_2 sessionIconLambda;

    static {
        ListIconComposable listIconComposable;
        listIconComposable = ListIconComposable.listIcon;
        listIconLambda = new Y.a_2(1575381598, listIconComposable, false);
        ListIconComposable listIconComposable2;
        listIconComposable2 = ListIconComposable.sessionIcon;
        sessionIconLambda = new Y.a_2(-1226365937, listIconComposable2, false);
    }
}
