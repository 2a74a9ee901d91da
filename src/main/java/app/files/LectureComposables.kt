package app.files

/**
 * Used as a composable lambda: p2 must be the composer and p3 the flags as a Number, or the casts
 * throw ClassCastException.
 */
class LectureComposables(val variant: Int) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val baseModifier = c0.n_2.a
        // Variants 0 to 3 each have a branch; 4 and any other value run the last branch.
        when (variant) {
            0 -> {
                val composer = p2 as Q.p_2
                // The skip test needs bit 0x10 set and bit 0x01 clear: flags 0x10 gives 16 and
                // passes, while 0x11 (17) and 0x01 (1) fail.
                val flags = (p3 as Number).toInt()
                // Nothing changed and the composer may skip: leave the group as it is
                if ((flags and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // Unlike the other variants, this one passes a style read from the composer
                    // instead of null.
                    M.C2_2.b(
                        M5.a_2.x(2131820761, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, (composer.k(M.K2_2.a) as M.J2_2).h, composer, 0, 0, 65534,
                    )
                }
            }
            1 -> {
                val composer = p2 as Q.p_2
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // The icon is built once and cached
                    var quizIcon = A3.b_2.h
                    // The cache is a static field, so only the first call that finds it null
                    // builds the icon; every later call reuses it.
                    if (quizIcon == null) {
                        val iconBuilder = p0.e_2("Filled.Quiz", false)
                        val black = j0.t_2.b
                        val blackSolidColor = j0.Q_2(black)

                        val helperBuilder = Q.Q0_2(1)
                        helperBuilder.h(4.0f, 6.0f)
                        helperBuilder.d(2.0f)
                        helperBuilder.l(14.0f)
                        helperBuilder.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        helperBuilder.e(14.0f)
                        helperBuilder.l(-2.0f)
                        helperBuilder.d(4.0f)
                        helperBuilder.k(6.0f)
                        helperBuilder.a()
                        // Both subpaths go into the same builder, each with its own fill instance;
                        // both must be added before the icon is built below.
                        p0.e_2.a(iconBuilder, helperBuilder.j, blackSolidColor)

                        val nestedSolidColor = j0.Q_2(black)
                        val secondaryHelper = Q.Q0_2(1)
                        secondaryHelper.h(20.0f, 2.0f)
                        secondaryHelper.d(8.0f)
                        secondaryHelper.b(6.9f, 2.0f, 6.0f, 2.9f, 6.0f, 4.0f)
                        secondaryHelper.l(12.0f)
                        secondaryHelper.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        secondaryHelper.e(12.0f)
                        secondaryHelper.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        secondaryHelper.k(4.0f)
                        secondaryHelper.b(22.0f, 2.9f, 21.1f, 2.0f, 20.0f, 2.0f)
                        secondaryHelper.a()
                        secondaryHelper.h(14.01f, 15.0f)
                        secondaryHelper.c(-0.59f, 0.0f, -1.05f, -0.47f, -1.05f, -1.05f)
                        secondaryHelper.c(0.0f, -0.59f, 0.47f, -1.04f, 1.05f, -1.04f)
                        secondaryHelper.c(0.59f, 0.0f, 1.04f, 0.45f, 1.04f, 1.04f)
                        secondaryHelper.b(15.04f, 14.53f, 14.6f, 15.0f, 14.01f, 15.0f)
                        secondaryHelper.a()
                        secondaryHelper.h(16.51f, 8.83f)
                        secondaryHelper.c(-0.63f, 0.93f, -1.23f, 1.21f, -1.56f, 1.81f)
                        secondaryHelper.c(-0.13f, 0.24f, -0.18f, 0.4f, -0.18f, 1.18f)
                        secondaryHelper.e(-1.52f)
                        secondaryHelper.c(0.0f, -0.41f, -0.06f, -1.08f, 0.26f, -1.65f)
                        secondaryHelper.c(0.41f, -0.73f, 1.18f, -1.16f, 1.63f, -1.8f)
                        secondaryHelper.c(0.48f, -0.68f, 0.21f, -1.94f, -1.14f, -1.94f)
                        secondaryHelper.c(-0.88f, 0.0f, -1.32f, 0.67f, -1.5f, 1.23f)
                        secondaryHelper.g(-1.37f, -0.57f)
                        secondaryHelper.b(11.51f, 5.96f, 12.52f, 5.0f, 13.99f, 5.0f)
                        secondaryHelper.c(1.23f, 0.0f, 2.08f, 0.56f, 2.51f, 1.26f)
                        secondaryHelper.b(16.87f, 6.87f, 17.08f, 7.99f, 16.51f, 8.83f)
                        secondaryHelper.a()
                        p0.e_2.a(iconBuilder, secondaryHelper.j, nestedSolidColor)

                        // The field is assigned only after both paths are added, so a cached icon
                        // always holds both.
                        quizIcon = iconBuilder.b()
                        A3.b_2.h = quizIcon
                    }
                    M.D0_2.a(quizIcon, null, null, 0L, composer, 48, 12)
                    // Variant 1 puts 8 between icon and text; the other icon variants use 6.
                    y.e_2.b(composer, androidx.compose.foundation.layout.d_2.l(baseModifier, 8))
                    M.C2_2.b(
                        M5.a_2.x(2131820875, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
            2 -> {
                val composer = p2 as Q.p_2
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    M.D0_2.a(s0.c_2.z(), null, null, 0L, composer, 48, 12)
                    y.e_2.b(composer, androidx.compose.foundation.layout.d_2.l(baseModifier, 6))
                    M.C2_2.b(
                        M5.a_2.x(2131820593, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
            3 -> {
                val composer = p2 as Q.p_2
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    M.D0_2.a(s0.c_2.B(), null, null, 0L, composer, 48, 12)
                    y.e_2.b(composer, androidx.compose.foundation.layout.d_2.l(baseModifier, 6))
                    M.C2_2.b(
                        M5.a_2.x(2131820654, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
            else -> {
                val composer = p2 as Q.p_2
                val flags = (p3 as Number).toInt()
                if ((flags and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    M.D0_2.a(android.support.v4.media.session.b_2.u(), null, null, 0L, composer, 48, 12)
                    y.e_2.b(composer, androidx.compose.foundation.layout.d_2.l(baseModifier, 6))
                    M.C2_2.b(
                        M5.a_2.x(2131820854, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Shared instances, one per variant; only the variant number changes behaviour, not the
         * field name.
         */
        val itemsBlock = LectureComposables(variant = 0)

        val outlinedButtonBlock = LectureComposables(variant = 1)

        val textButtonBlock = LectureComposables(variant = 2)

        val outlinedButtonIconBlock = LectureComposables(variant = 3)

        /**
         * Variant 4 has no branch of its own and runs the else body.
         */
        val fallbackButtonBlock = LectureComposables(variant = 4)
    }
}
