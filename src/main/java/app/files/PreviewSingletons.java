/*
 * Five static ComposableLambda fields, all created in the static initializer. Each wraps one
 * LectureComposables block: the title, the quiz button, the back button, the retry button and the
 * ask-AI button.
 */
package app.files;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Built once at class load. Each field wraps the LectureComposables instance assigned here,
 * together with a constant int.
 */
public abstract class PreviewSingletons {
    public static final ComposableLambda titleLambda;
    public static final ComposableLambda quizButtonLambda;
    public static final ComposableLambda backButtonLambda;
    public static final ComposableLambda retryButtonLambda;
    public static final ComposableLambda askAiButtonLambda;

    static {
        // The initializer runs on first access to any of these fields, so all five are built
        // together and then shared by every reader.
        titleLambda = ComposableLambdaKt.composableLambdaInstance(92118155, false, LectureComposables.titleBlock);
        quizButtonLambda = ComposableLambdaKt.composableLambdaInstance(1426630526, false, LectureComposables.quizButtonBlock);
        backButtonLambda = ComposableLambdaKt.composableLambdaInstance(1774471754, false, LectureComposables.backButtonBlock);
        retryButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1629196465, false, LectureComposables.retryButtonBlock);
        askAiButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1722737786, false, LectureComposables.askAiButtonBlock);
    }
}
