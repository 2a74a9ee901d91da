package app.course;

/**
 * Holds shared Y.a_2 wrappers, built once in the static initializer. Each one pairs a fixed int
 * with one of the singleton lambda instances.
 */
public abstract class ComposableSingletons {

    public static final Y.a_2 composable1;
    public static final Y.a_2 composable2;
    public static final Y.a_2 composable3;
    public static final Y.a_2 composable4;
    public static final Y.a_2 composable5;
    public static final Y.a_2 composable6;
    public static final Y.a_2 composable7;
    public static final Y.a_2 composable8;
    public static final Y.a_2 composable9;
    public static final Y.a_2 composable10;
    public static final Y.a_2 lambda11;

    static {
        // Every wrapper gets its own distinct constant as its first argument, and false as its
        // last. A new entry should follow the same shape.
        ComposeScreenLambda firstContent = ComposeScreenLambda.firstContent;
        composable1 = new Y.a_2(456461811, firstContent, false);

        ScreenSlotContent secondSlot = ScreenSlotContent.secondSlot;
        composable2 = new Y.a_2(932865707, secondSlot, false);

        ScreenSlotContent thirdSlot = ScreenSlotContent.thirdSlot;
        composable3 = new Y.a_2(-1659376490, thirdSlot, false);

        ScreenSlotContent fourthSlot = ScreenSlotContent.fourthSlot;
        composable4 = new Y.a_2(-2082438636, fourthSlot, false);

        ScreenSlotContent fifthSlot = ScreenSlotContent.fifthSlot;
        composable5 = new Y.a_2(-1443336168, fifthSlot, false);

        ComposeScreenLambda thirdContent = ComposeScreenLambda.thirdContent;
        composable6 = new Y.a_2(531979384, thirdContent, false);

        ComposeScreenLambda fourthContent = ComposeScreenLambda.fourthContent;
        composable7 = new Y.a_2(1764110679, fourthContent, false);

        ComposeScreenLambda fifthContent = ComposeScreenLambda.fifthContent;
        composable8 = new Y.a_2(1783502184, fifthContent, false);

        ScreenSlotContent ninthSlot = ScreenSlotContent.ninthSlot;
        composable9 = new Y.a_2(-1867277359, ninthSlot, false);

        ScreenSlotContent tenthSlot = ScreenSlotContent.tenthSlot;
        composable10 = new Y.a_2(-1789156270, tenthSlot, false);

        // The field names do not follow the variants. composable2 to composable5, composable9 and
        // composable10 wrap ScreenSlotContent instances, and secondContent is wrapped last as
        // lambda11.
        ComposeScreenLambda secondContent = ComposeScreenLambda.secondContent;
        lambda11 = new Y.a_2(-822965700, secondContent, false);
    }
}
