package app.files;

import M.D0_2;

import Q.Q0_2;

import com.soltazo.educational.R;

/**
 * Two shared instances. switchIndex 0 draws the cached list icon labelled lecture_action_list. Any
 * other value draws the session icon labelled lecture_action_session.
 */
public final class ListIconComposable implements K5.e_2 {
    public static final ListIconComposable listIcon = new ListIconComposable(0);
    public static final ListIconComposable sessionIcon = new ListIconComposable(1);
    public final int switchIndex;

    public ListIconComposable(int i) {
        this.switchIndex = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        w5.A_2 unit = w5.A_2.a;
        switch (this.switchIndex) {
            case 0:
                Q.p_2 composer = (Q.p_2) obj;
                // When the low two bits of obj2 equal 2 and composer.x() is true, only
                // composer.L() runs and nothing is drawn.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    p0.f_2 icon = M5.a_2.a;
                    // The vector is stored in M5.a_2.a after the first build. Later calls reuse it
                    // and skip the path construction entirely.
                    if (icon == null) {
                        // The list vector is built once and cached
                        p0.e_2 builder = new p0.e_2("AutoMirrored.Filled.List", true);
                        int fillType = p0.B_2.a;
                        j0.Q_2 fill = new j0.Q_2(j0.t_2.b);
                        Q0_2 path = new Q0_2(1);
                        path.h(3.0f, 13.0f);
                        path.e(2.0f);
                        path.l(-2.0f);
                        path.f(3.0f, 11.0f);
                        path.l(2.0f);
                        path.a();
                        path.h(3.0f, 17.0f);
                        path.e(2.0f);
                        path.l(-2.0f);
                        path.f(3.0f, 15.0f);
                        path.l(2.0f);
                        path.a();
                        path.h(3.0f, 9.0f);
                        path.e(2.0f);
                        path.f(5.0f, 7.0f);
                        path.f(3.0f, 7.0f);
                        path.l(2.0f);
                        path.a();
                        path.h(7.0f, 13.0f);
                        path.e(14.0f);
                        path.l(-2.0f);
                        path.f(7.0f, 11.0f);
                        path.l(2.0f);
                        path.a();
                        path.h(7.0f, 17.0f);
                        path.e(14.0f);
                        path.l(-2.0f);
                        path.f(7.0f, 15.0f);
                        path.l(2.0f);
                        path.a();
                        path.h(7.0f, 7.0f);
                        path.l(2.0f);
                        path.e(14.0f);
                        path.f(21.0f, 7.0f);
                        path.f(7.0f, 7.0f);
                        path.a();
                        // The finished path is added to the builder with the fill created above
                        // before the vector is built.
                        p0.e_2.a(builder, path.j, fill);
                        icon = builder.b();
                        M5.a_2.a = icon;
                    }
                    String contentDescription = M5.a_2.x(R.string.lecture_action_list, composer);
                    D0_2.a(icon, contentDescription, null, 0L, composer, 0, 12);
                }
                return unit;
            default:
                Q.p_2 composer2 = (Q.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.L();
                } else {
                    // The session icon comes from b_2.u() on every call and is not cached here,
                    // unlike the list icon.
                    D0_2.a(android.support.v4.media.session.b_2.u(), M5.a_2.x(R.string.lecture_action_session, composer2), null, 0L, composer2, 0, 12);
                }
                return unit;
        }
    }
}
