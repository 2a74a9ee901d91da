/*
 * Draws one small fixed piece of the course screen per variant, either an icon through
 * SlotViews.icon or a label through SlotViews.text, with strings resolved by stringResource
 * against the passed Composer. Each call checks the changed flags first and tells the composer to
 * skip the group instead of drawing when that is allowed.
 */
package app.course;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.MenuBookKt;
import androidx.compose.material.icons.filled.CheckCircleKt;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import com.soltazo.educational.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One Function2 serving five fixed bodies, chosen by variant. Any variant outside 0 to 3 runs the
 * last body, so allFilterLabel (4) is only one of the values that reach it.
 */
public final class ComposeScreenLambda implements Function2 {

    /**
     * Shared instances, one per variant; ComposableSingletons wraps each of these five once, so
     * callers reuse them rather than building new ones.
     */
    public static final ComposeScreenLambda courseIcon = new ComposeScreenLambda(0);
    public static final ComposeScreenLambda downloadedIcon = new ComposeScreenLambda(1);
    public static final ComposeScreenLambda semesterFilterLabel = new ComposeScreenLambda(2);
    public static final ComposeScreenLambda downloadIcon = new ComposeScreenLambda(3);
    public static final ComposeScreenLambda allFilterLabel = new ComposeScreenLambda(4);

    public final int variant;

    public ComposeScreenLambda(int variant) {
        this.variant = variant;
    }

    /**
     * Whichever branch runs casts the first argument to Composer and the second to Number, so
     * arguments of other types throw ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch repeats the same skip test: the second argument is the changed-flags int,
        // and drawing is skipped only when its low two bits equal 2 and the composer reports
        // skipping. For example 6 & 3 is 2 and may skip, while 7 & 3 is 3 and always draws.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // Skip when nothing changed since the last composition
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Uses the nav_courses string as the icon's description and passes null as
                        // the third argument.
                        SlotViews.icon(MenuBookKt.getMenuBook(Icons.AutoMirrored.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.nav_courses, composer, 0), null, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Unlike variant 0, this passes a non-null third argument built from
                        // Modifier and 16.
                        SlotViews.icon(CheckCircleKt.getCheckCircle(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(2131820658, composer, 0),
                                SlotViews.size(Modifier.Companion, 16), composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Variant 2 and the default body call Text with identical arguments.
                        // Only the value passed to stringResource differs between them.
                        SlotViews.text(StringResources_androidKt.stringResource(2131820885, composer, 0), composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        // Passes null for both the second and third arguments, unlike variants 0
                        // and 1, which pass a resolved string.
                        SlotViews.icon(DownloadKt.getDownload(Icons.Filled.INSTANCE), null, null, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        SlotViews.text(StringResources_androidKt.stringResource(2131820588, composer, 0), composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
