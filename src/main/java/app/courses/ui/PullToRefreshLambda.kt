package app.courses.ui

import Q.Y_2
import Q.l_2
import Q.p_2
import e2.q_2
import w5.A_2
import y.d0_2
import y.m_2

class PullToRefreshLambda(
    @JvmField val onRetry: K5.a_2,
    @JvmField val onCourseClick: K5.c_2,
    @JvmField val header: Y_2,
    @JvmField val footer: Y_2,
    @JvmField val query: String,
    @JvmField val courses: ArrayList<*>,
) : K5.f_2 {
    override fun b(o: Any?, o1: Any?, o2: Any?): Any? {
        val dirty = o1 as p_2
        val changed = (o2 as Number).toInt()
        // The body is replaced by dirty.L() only when the flags masked by 0x11 equal 16 and
        // dirty.x() is true.
        if ((changed and 0x11) == 16 && dirty.x()) dirty.L()
        else {
            // The list is padded by 16 on all four sides, with 10 between items.
            val padding = 16f
            val contentPadding = d0_2(padding, padding, padding, padding)
            val verticalArrangement = m_2.a
            val spacing = y.j_2(10f)
            dirty.R(-1488486881)
            val header = this.header
            val changedInputs = dirty.f(header) or dirty.f(this.onRetry) or dirty.f(this.query) or dirty.f(this.footer)
            val courses = this.courses
            // A change in header, onRetry, query, footer, courses or onCourseClick rebuilds
            // CourseListContent. courses is checked with h and the others with f.
            val changedAll = changedInputs or dirty.h(courses) or dirty.f(this.onCourseClick)
            var remembered = dirty.G()
            if (changedAll || remembered === l_2.a) {
                remembered = CourseListContent(onRetry, onCourseClick, header, footer, query, courses)
                dirty.b0(remembered)
            }
            val content = remembered as K5.c_2
            dirty.p(false)
            q_2.c(null, null, contentPadding, false, spacing, null, null, false, content, dirty, 24960, 235)
        }
        return A_2.a
    }
}
