package app.files;

/**
 * Built once at class load. Each field wraps the LectureComposables instance assigned here,
 * together with a constant int. For example, pageLambda wraps textButtonBlock, so go by this block
 * rather than the field names.
 */
public abstract class PreviewSingletons {
    public static final Y.a_2 fileRowLambda;
    public static final Y.a_2 fileRowLambdaAlt;
    public static final Y.a_2 pageLambda;
    public static final Y.a_2 toolbarLambda;
    public static final Y.a_2 menuLambda;

    static {
        LectureComposables lectureComposables;
        lectureComposables = LectureComposables.itemsBlock;
        fileRowLambda = new Y.a_2(92118155, lectureComposables, false);
        LectureComposables lectureComposables2;
        lectureComposables2 = LectureComposables.outlinedButtonBlock;
        fileRowLambdaAlt = new Y.a_2(1426630526, lectureComposables2, false);
        LectureComposables lectureComposables3;
        lectureComposables3 = LectureComposables.textButtonBlock;
        pageLambda = new Y.a_2(1774471754, lectureComposables3, false);
        LectureComposables lectureComposables4;
        lectureComposables4 = LectureComposables.outlinedButtonIconBlock;
        toolbarLambda = new Y.a_2(-1629196465, lectureComposables4, false);
        LectureComposables lectureComposables5;
        lectureComposables5 = LectureComposables.fallbackButtonBlock;
        menuLambda = new Y.a_2(-1722737786, lectureComposables5, false);
    }
}
