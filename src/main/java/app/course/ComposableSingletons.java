package app.course;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds shared ComposableLambda wrappers, built once in the static initializer. Each one pairs a fixed int
 * with one of the singleton lambda instances.
 */
public abstract class ComposableSingletons {

    public static final ComposableLambda courseIconLambda;
    public static final ComposableLambda askAiLabelLambda;
    public static final ComposableLambda allLecturesLabelLambda;
    public static final ComposableLambda loadingLambda;
    public static final ComposableLambda errorLambda;
    public static final ComposableLambda semesterFilterLabelLambda;
    public static final ComposableLambda downloadIconLambda;
    public static final ComposableLambda allFilterLabelLambda;
    public static final ComposableLambda retryLabelLambda;
    public static final ComposableLambda cacheNoticeLambda;
    public static final ComposableLambda downloadedIconLambda;

    static {
        // Every wrapper gets its own distinct constant as its first argument, and false as its
        // second. A new entry should follow the same shape.
        courseIconLambda = ComposableLambdaKt.composableLambdaInstance(456461811, false, ComposeScreenLambda.courseIcon);

        askAiLabelLambda = ComposableLambdaKt.composableLambdaInstance(932865707, false, ScreenSlotContent.askAiLabel);

        allLecturesLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1659376490, false, ScreenSlotContent.allLecturesLabel);

        loadingLambda = ComposableLambdaKt.composableLambdaInstance(-2082438636, false, ScreenSlotContent.loading);

        errorLambda = ComposableLambdaKt.composableLambdaInstance(-1443336168, false, ScreenSlotContent.error);

        semesterFilterLabelLambda = ComposableLambdaKt.composableLambdaInstance(531979384, false, ComposeScreenLambda.semesterFilterLabel);

        downloadIconLambda = ComposableLambdaKt.composableLambdaInstance(1764110679, false, ComposeScreenLambda.downloadIcon);

        allFilterLabelLambda = ComposableLambdaKt.composableLambdaInstance(1783502184, false, ComposeScreenLambda.allFilterLabel);

        retryLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1867277359, false, ScreenSlotContent.retryLabel);

        cacheNoticeLambda = ComposableLambdaKt.composableLambdaInstance(-1789156270, false, ScreenSlotContent.cacheNotice);

        // The downloaded icon is wrapped last.
        downloadedIconLambda = ComposableLambdaKt.composableLambdaInstance(-822965700, false, ComposeScreenLambda.downloadedIcon);
    }
}
