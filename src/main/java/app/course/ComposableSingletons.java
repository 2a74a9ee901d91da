package app.course;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds shared ComposableLambda wrappers, built once in the static initializer. Each one pairs a fixed int
 * with one of the singleton lambda instances.
 */
public abstract class ComposableSingletons {

    public static final ComposableLambda composable1;
    public static final ComposableLambda composable2;
    public static final ComposableLambda composable3;
    public static final ComposableLambda composable4;
    public static final ComposableLambda composable5;
    public static final ComposableLambda composable6;
    public static final ComposableLambda composable7;
    public static final ComposableLambda composable8;
    public static final ComposableLambda composable9;
    public static final ComposableLambda composable10;
    public static final ComposableLambda lambda11;

    static {
        // Every wrapper gets its own distinct constant as its first argument, and false as its
        // second. A new entry should follow the same shape.
        ComposeScreenLambda firstContent = ComposeScreenLambda.firstContent;
        composable1 = ComposableLambdaKt.composableLambdaInstance(456461811, false, firstContent);

        ScreenSlotContent secondSlot = ScreenSlotContent.secondSlot;
        composable2 = ComposableLambdaKt.composableLambdaInstance(932865707, false, secondSlot);

        ScreenSlotContent thirdSlot = ScreenSlotContent.thirdSlot;
        composable3 = ComposableLambdaKt.composableLambdaInstance(-1659376490, false, thirdSlot);

        ScreenSlotContent fourthSlot = ScreenSlotContent.fourthSlot;
        composable4 = ComposableLambdaKt.composableLambdaInstance(-2082438636, false, fourthSlot);

        ScreenSlotContent fifthSlot = ScreenSlotContent.fifthSlot;
        composable5 = ComposableLambdaKt.composableLambdaInstance(-1443336168, false, fifthSlot);

        ComposeScreenLambda thirdContent = ComposeScreenLambda.thirdContent;
        composable6 = ComposableLambdaKt.composableLambdaInstance(531979384, false, thirdContent);

        ComposeScreenLambda fourthContent = ComposeScreenLambda.fourthContent;
        composable7 = ComposableLambdaKt.composableLambdaInstance(1764110679, false, fourthContent);

        ComposeScreenLambda fifthContent = ComposeScreenLambda.fifthContent;
        composable8 = ComposableLambdaKt.composableLambdaInstance(1783502184, false, fifthContent);

        ScreenSlotContent ninthSlot = ScreenSlotContent.ninthSlot;
        composable9 = ComposableLambdaKt.composableLambdaInstance(-1867277359, false, ninthSlot);

        ScreenSlotContent tenthSlot = ScreenSlotContent.tenthSlot;
        composable10 = ComposableLambdaKt.composableLambdaInstance(-1789156270, false, tenthSlot);

        // The field names do not follow the variants. composable2 to composable5, composable9 and
        // composable10 wrap ScreenSlotContent instances, and secondContent is wrapped last as
        // lambda11.
        ComposeScreenLambda secondContent = ComposeScreenLambda.secondContent;
        lambda11 = ComposableLambdaKt.composableLambdaInstance(-822965700, false, secondContent);
    }
}
