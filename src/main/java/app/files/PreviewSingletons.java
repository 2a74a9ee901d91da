package app.files;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Built once at class load. Each field wraps the LectureComposables instance assigned here,
 * together with a constant int. For example, pageLambda wraps textButtonBlock, so go by this block
 * rather than the field names.
 */
public abstract class PreviewSingletons {
    public static final ComposableLambda fileRowLambda;
    public static final ComposableLambda fileRowLambdaAlt;
    public static final ComposableLambda pageLambda;
    public static final ComposableLambda toolbarLambda;
    public static final ComposableLambda menuLambda;

    static {
        LectureComposables lectureComposables;
        lectureComposables = LectureComposables.itemsBlock;
        fileRowLambda = ComposableLambdaKt.composableLambdaInstance(92118155, false, lectureComposables);
        LectureComposables lectureComposables2;
        lectureComposables2 = LectureComposables.outlinedButtonBlock;
        fileRowLambdaAlt = ComposableLambdaKt.composableLambdaInstance(1426630526, false, lectureComposables2);
        LectureComposables lectureComposables3;
        lectureComposables3 = LectureComposables.textButtonBlock;
        pageLambda = ComposableLambdaKt.composableLambdaInstance(1774471754, false, lectureComposables3);
        LectureComposables lectureComposables4;
        lectureComposables4 = LectureComposables.outlinedButtonIconBlock;
        toolbarLambda = ComposableLambdaKt.composableLambdaInstance(-1629196465, false, lectureComposables4);
        LectureComposables lectureComposables5;
        lectureComposables5 = LectureComposables.fallbackButtonBlock;
        menuLambda = ComposableLambdaKt.composableLambdaInstance(-1722737786, false, lectureComposables5);
    }
}
