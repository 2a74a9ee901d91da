package app.courses.ui

import A3.b_2
import M.C2_2
import M5.a_2
import Q.p_2
import components.StateViews
import w5.A_2

/**
 * kind picks the slot body: 0 shows the text from resource 2131820598, 1 shows an empty state, and
 * any other value shows a status row.
 */
class CourseSlotLambda(@JvmField val kind: Int) : K5.f_2 {
    override fun b(o: Any?, o1: Any?, o2: Any?): Any? = when (kind) {
        0 -> {
            val r = o1 as p_2; val k = (o2 as Number).toInt()
            // 2131820598: recurso de texto del botón
            if ((k and 17) == 16 && r.x()) r.L()
            else C2_2.b(a_2.x(2131820598, r), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, r, 0, 0, 131070)
            A_2.a
        }
        1 -> {
            val r = o1 as p_2; val k = (o2 as Number).toInt()
            if ((k and 17) == 16 && r.x()) r.L()
            else StateViews.emptyState(b_2.p(), a_2.x(2131820647, r), null, r, 0)
            A_2.a
        }
        else -> {
            val r = o1 as p_2; val k = (o2 as Number).toInt()
            if ((k and 17) == 16 && r.x()) r.L()
            else StateViews.statusRow(null, r, 0)
            A_2.a
        }
    }
    companion object {
        /**
         * One shared instance per kind, so callers reuse the same object instead of creating a new
         * one.
         */
        @JvmField val BUTTON_SLOT = CourseSlotLambda(0)
        @JvmField val ITEM_SLOT = CourseSlotLambda(1)
        @JvmField val DEFAULT_SLOT = CourseSlotLambda(2)
    }
}
