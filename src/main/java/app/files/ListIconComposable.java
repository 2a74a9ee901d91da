/*
 * Composable bodies for two icons, chosen by switchIndex. Index 0 draws a list icon built from a
 * path and cached in a static field; every other index draws the filled SmartToy icon. Both
 * branches read a content description from a string resource through the composer and pass the
 * vector and description to FileIcons.icon. The two shared instances, listIcon and sessionIcon,
 * are the ones IconSingletons wraps.
 */
package app.files;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SmartToyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.soltazo.educational.R;

public final class ListIconComposable implements Function2 {
    /**
     * Index 0 selects the list branch.
     */
    public static final ListIconComposable listIcon = new ListIconComposable(0);
    /**
     * Index 1 falls to the default branch, as would any value other than 0.
     */
    public static final ListIconComposable sessionIcon = new ListIconComposable(1);
    public final int switchIndex;
    /** The list icon, built on first use. */
    private static ImageVector cachedListIcon;

    public ListIconComposable(int i) {
        this.switchIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.switchIndex) {
            case 0:
                Composer composer = (Composer) obj;
                // When the low two bits of obj2 equal 2 and composer.getSkipping() is true, only
                // composer.skipToGroupEnd() runs and nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ImageVector icon = cachedListIcon;
                    // The vector is stored in cachedListIcon after the first build. Later calls reuse it
                    // and skip the path construction entirely.
                    if (icon == null) {
                        // The list vector is built once and cached
                        PathBuilder path = new PathBuilder();
                        // The path draws three 2-by-2 squares at x 3 to 5 and three bars 14 wide
                        // at x 7 to 21. They sit on rows y 11 to 13, 15 to 17 and 7 to 9; for
                        // example, (3,13) moves right 2 to (5,13), up to (5,11), left to (3,11)
                        // and back down.
                        path.moveTo(3.0f, 13.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(3.0f, 11.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(3.0f, 17.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(3.0f, 15.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(3.0f, 9.0f);
                        path.horizontalLineToRelative(2.0f);
                        path.lineTo(5.0f, 7.0f);
                        path.lineTo(3.0f, 7.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(7.0f, 13.0f);
                        path.horizontalLineToRelative(14.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(7.0f, 11.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(7.0f, 17.0f);
                        path.horizontalLineToRelative(14.0f);
                        path.verticalLineToRelative(-2.0f);
                        path.lineTo(7.0f, 15.0f);
                        path.verticalLineToRelative(2.0f);
                        path.close();
                        path.moveTo(7.0f, 7.0f);
                        path.verticalLineToRelative(2.0f);
                        path.horizontalLineToRelative(14.0f);
                        path.lineTo(21.0f, 7.0f);
                        path.lineTo(7.0f, 7.0f);
                        path.close();
                        // Built only on the first draw; the name, the true flag and the path nodes
                        // are passed to FileIcons.vector as given.
                        icon = FileIcons.vector("AutoMirrored.Filled.List", true, path.getNodes());
                        cachedListIcon = icon;
                    }
                    // The description is looked up on every composition, even when the vector
                    // comes from the cache.
                    String contentDescription = StringResources_androidKt.stringResource(R.string.lecture_action_list, composer, 0);
                    FileIcons.icon(icon, contentDescription, composer, 0);
                }
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                // This uses the same skip rule as case 0: when the low two bits of obj2 equal 2
                // and the composer is skipping, only skipToGroupEnd runs.
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // The session icon comes from Icons.Filled.SmartToy on every call and is not cached here,
                    // unlike the list icon.
                    FileIcons.icon(SmartToyKt.getSmartToy(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(R.string.lecture_action_session, composer2, 0), composer2, 0);
                }
                return unit;
        }
    }
}
