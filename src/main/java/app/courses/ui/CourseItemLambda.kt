package app.courses.ui

import M.I1_2
import M.e0_2
import M.g0_2
import Q.p_2
import cards.CourseCards
import catalog.Course
import com.soltazo.educational.data.remote.SearchResultDto
import kotlin.jvm.internal.Lambda
import results.ResultContentLambda
import search.ResultClickLambda
import w5.A_2

class CourseItemLambda(
    @JvmField val items: List<*>,
    @JvmField val onCourseClick: w5.e_2,
    @JvmField val kind: Int,
) : Lambda<Any?>(4), K5.g_2 {
    /**
     * Kinds 0 and 1 both render Course cards and differ only in group keys and the kind passed to
     * CourseClickLambda. Any other kind treats items as SearchResultDto and onCourseClick as a
     * two-argument K5.e_2.
     */
    override fun h(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? = when (kind) {
        0 -> {
            val scope = o as z.c_2; val index = (o1 as Number).toInt(); val p3 = o2 as p_2
            val changed = (o3 as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (p3.f(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (p3.d(index)) 32 else 16)
            // Example: changed = 128 with p3.f(scope) and p3.d(index) both false gives 128|2|16 =
            // 146, which matches under mask 0x93, so p3.L() runs when p3.x() is true. changed = 0
            // gives 18, which never matches, so the card is drawn.
            if ((dirty and 0x93) == 146 && p3.x()) p3.L()
            else {
                // index ranges over the count passed to scope.b, which is the list size, so it
                // stays within items.
                val item = items[index] as Course
                p3.R(-543438573)
                p3.R(675207282)
                val onClick = onCourseClick as K5.c_2
                val changedInputs = p3.f(onClick) or p3.f(item)
                var remembered = p3.G()
                // The click callback is rebuilt only when onClick or item changed or the slot
                // still holds Q.l_2.a. Otherwise the stored callback is reused across
                // recompositions.
                if (changedInputs || remembered === Q.l_2.a) {
                    remembered = CourseClickLambda(onClick, item, 0)
                    p3.b0(remembered)
                }
                val onItemClick = remembered as K5.a_2
                p3.p(false)
                CourseCards.courseCard(item, onItemClick, null, p3, 0)
                p3.p(false)
            }
            A_2.a
        }
        1 -> {
            val scope = o as z.c_2; val index = (o1 as Number).toInt(); val p3 = o2 as p_2
            val changed = (o3 as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (p3.f(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (p3.d(index)) 32 else 16)
            if ((dirty and 0x93) == 146 && p3.x()) p3.L()
            else {
                val item = items[index] as Course
                p3.R(1142991878)
                p3.R(-655865057)
                val onClick = onCourseClick as K5.c_2
                val changedInputs = p3.f(onClick) or p3.f(item)
                var remembered = p3.G()
                if (changedInputs || remembered === Q.l_2.a) {
                    remembered = CourseClickLambda(onClick, item, 1)
                    p3.b0(remembered)
                }
                val onItemClick = remembered as K5.a_2
                p3.p(false)
                CourseCards.courseCard(item, onItemClick, null, p3, 0)
                p3.p(false)
            }
            A_2.a
        }
        else -> {
            val scope = o as z.c_2; val index = (o1 as Number).toInt(); val p3 = o2 as p_2
            val changed = (o3 as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (p3.f(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (p3.d(index)) 32 else 16)
            if ((dirty and 0x93) == 146 && p3.x()) p3.L()
            else {
                val dto = items[index] as SearchResultDto
                p3.R(-561377957)
                val colors = I1_2.n((p3.k(g0_2.a) as e0_2).p, 0L, p3, 0, 14)
                val fillWidth = androidx.compose.foundation.layout.d_2.a
                p3.R(-1680677274)
                val onClick = onCourseClick as K5.e_2
                val changedInputs = p3.f(onClick) or p3.h(dto)
                var remembered = p3.G()
                if (changedInputs || remembered === Q.l_2.a) {
                    remembered = ResultClickLambda(onClick, 2, dto)
                    p3.b0(remembered)
                }
                val onItemClick = remembered as K5.a_2
                p3.p(false)
                I1_2.c(
                    onItemClick, fillWidth, false, null, colors, null, null, null,
                    Y.f_2.b(-937112218, ResultContentLambda(2, dto), p3), p3,
                    100663344, 236,
                )
                p3.p(false)
            }
            A_2.a
        }
    }
}
