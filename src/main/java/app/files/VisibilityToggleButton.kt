package app.files

/**
 * Variant 0 shows an icon, a spacer and a label; any other variant shows the label only. isVisible
 * chooses both the icon and the label.
 */
class VisibilityToggleButton(
    val variant: Int,
    val isVisible: Boolean,
) : Function3<y.j0_2, Q.p_2, Int, Unit> {
    override fun invoke(buttonScope: y.j0_2, composer: Q.p_2, flags: Int) {
        val isVisible = this.isVisible
        when (variant) {
            0 -> {
                // Same skip test as the other composables: bit 0x10 set and bit 0x01 clear, so 16
                // passes and 17 does not.
                if ((flags and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // Both icons are built once and cached
                    var icon: p0.f_2?
                    if (isVisible) {
                        icon = w6.d_2.p
                        if (icon == null) {
                            val iconBuilder = p0.e_2("Filled.PlayArrow", false)
                            val fill = j0.Q_2(j0.t_2.b)
                            // 32 is only the initial capacity; four nodes are added.
                            val nodes = ArrayList<Any>(32)
                            nodes.add(p0.m_2(8.0f, 5.0f))
                            nodes.add(p0.u_2(14.0f))
                            nodes.add(p0.r_2(11.0f, -7.0f))
                            nodes.add(p0.i_2.b)
                            p0.e_2.a(iconBuilder, nodes, fill)
                            // The field is written only after the icon is built, so a null field
                            // always means "not built yet".
                            icon = iconBuilder.b()
                            w6.d_2.p = icon
                        }
                    } else {
                        icon = P3.a_2.t
                        if (icon == null) {
                            val iconBuilder = p0.e_2("Filled.Visibility", false)
                            val fill = j0.Q_2(j0.t_2.b)
                            val path = Q.Q0_2(1)
                            path.h(12.0f, 4.5f)
                            path.b(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                            path.c(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                            path.j(9.27f, -3.11f, 11.0f, -7.5f)
                            path.c(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                            path.a()
                            path.h(12.0f, 17.0f)
                            path.c(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                            path.j(2.24f, -5.0f, 5.0f, -5.0f)
                            path.j(5.0f, 2.24f, 5.0f, 5.0f)
                            path.j(-2.24f, 5.0f, -5.0f, 5.0f)
                            path.a()
                            path.h(12.0f, 9.0f)
                            path.c(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                            path.j(1.34f, 3.0f, 3.0f, 3.0f)
                            path.j(3.0f, -1.34f, 3.0f, -3.0f)
                            path.j(-1.34f, -3.0f, -3.0f, -3.0f)
                            path.a()
                            p0.e_2.a(iconBuilder, path.j, fill)
                            // Cached only after every subpath has been added to the builder.
                            icon = iconBuilder.b()
                            P3.a_2.t = icon
                        }
                    }
                    M.D0_2.a(icon, null, null, 0L, composer, 48, 12)
                    // Spacing of 6 between icon and label, the same as the icon variants in
                    // LectureComposables.
                    y.e_2.b(composer, androidx.compose.foundation.layout.d_2.l(c0.n_2.a, 6))
                    M.C2_2.b(
                        M5.a_2.x(if (isVisible) 2131820862 else 2131820949, composer), null, 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
            else -> {
                if ((flags and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // The text-only variant also switches its label on isVisible, using its own
                    // pair of resources.
                    M.C2_2.b(
                        M5.a_2.x(if (isVisible) 2131820930 else 2131820931, composer), null, 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                    )
                }
            }
        }
    }
}
