package app.courses.ui

import Q.Y_2
import header.HeaderLambda
import keys.KeySelector
import shared.StateItemLambda
import w5.A_2

/** Contenido del LazyColumn de cursos. */
class CourseListContent(
    @JvmField val onRetry: K5.a_2,
    @JvmField val onCourseClick: K5.c_2,
    @JvmField val header: Y_2,
    @JvmField val footer: Y_2,
    @JvmField val query: String,
    @JvmField val courses: ArrayList<*>,
) : K5.c_2 {
    /**
     * Items are added in a fixed order: the header, the footer state item, an empty item only when
     * courses is empty, the courses, and then the cache item.
     */
    override fun invoke(o: Any?): Any? {
        val scope = o as z.f_2
        val header = this.header
        val r2 = HeaderLambda(onRetry, header, query, 1)
        z.f_2.a(scope, null, Y.a_2(1006269774, r2, true), 3)
        val k1 = StateItemLambda(1, footer)
        z.f_2.a(scope, null, Y.a_2(1609944695, k1, true), 3)
        val courses = this.courses
        if (courses.isEmpty()) {
            z.f_2.a(scope, null, CoursesComposables.emptyItem, 3)
        }
        val keySelector = KeySelector(28)
        val count = courses.size
        val key = Y0.b_2(keySelector, 6, courses)
        val contentType = E.f_2(5, courses)
        val itemContent = CourseItemLambda(courses, onCourseClick, 0)
        scope.b(count, key, contentType, Y.a_2(-632812321, itemContent, true))
        // header holds a CoursesUiState, and the cache item is appended only when that state has
        // fromCache set.
        if ((header.getValue() as CoursesUiState).fromCache) {
            z.f_2.a(scope, null, CoursesComposables.cacheItem, 3)
        }
        return A_2.a
    }
}
