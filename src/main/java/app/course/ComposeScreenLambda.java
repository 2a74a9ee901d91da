package app.course;

import M.C2_2;
import M.D0_2;

import com.soltazo.educational.R;

import w5.Unit;

/**
 * One Function2 serving five fixed bodies, chosen by variant. Any variant outside 0 to 3 runs the
 * last body, so fifthContent (4) is only one of the values that reach it.
 */
public final class ComposeScreenLambda implements K5.Function2 {

    public static final ComposeScreenLambda firstContent = new ComposeScreenLambda(0);
    public static final ComposeScreenLambda secondContent = new ComposeScreenLambda(1);
    public static final ComposeScreenLambda thirdContent = new ComposeScreenLambda(2);
    public static final ComposeScreenLambda fourthContent = new ComposeScreenLambda(3);
    public static final ComposeScreenLambda fifthContent = new ComposeScreenLambda(4);

    public final int variant;

    public ComposeScreenLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    Q.p_2 composer = (Q.p_2) obj;
                    // Skip when nothing changed since the last composition
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        D0_2.a(s0.c_2.z(), M5.a_2.x(R.string.nav_courses, composer), null, 0L, composer, 0, 12);
                    }
                    return Unit.a;
                }
            case 1:
                {
                    Q.p_2 composer = (Q.p_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        // Unlike variant 0, this passes a non-null third argument built from
                        // c0.n_2.a and 16, and uses 384 and 8 in the last two slots instead of 0
                        // and 12.
                        D0_2.a(android.support.v4.media.session.b_2.s(), M5.a_2.x(2131820658, composer),
                                androidx.compose.foundation.layout.d_2.h(c0.n_2.a, 16), 0L, composer, 384, 8);
                    }
                    return Unit.a;
                }
            case 2:
                {
                    Q.p_2 composer = (Q.p_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        // Variant 2 and the default body call C2_2.b with identical arguments,
                        // including the trailing 131070. Only the value passed to M5.a_2.x differs
                        // between them.
                        C2_2.b(M5.a_2.x(2131820885, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.a;
                }
            case 3:
                {
                    Q.p_2 composer = (Q.p_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        // Only this variant passes null as the second argument and 48 as the flags
                        // value.
                        D0_2.a(a.a_2.A(), null, null, 0L, composer, 48, 12);
                    }
                    return Unit.a;
                }
            default:
                {
                    Q.p_2 composer = (Q.p_2) obj;
                    if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        C2_2.b(M5.a_2.x(2131820588, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, null, composer, 0, 0, 131070);
                    }
                    return Unit.a;
                }
        }
    }
}
