/*
 * Fills the course LazyColumn in a fixed order: a header row, then a state row built from footer,
 * then an empty placeholder when courses is empty. After that come one keyed row per course, drawn
 * by CourseItemLambda kind 0, and last a cache notice when the header state has fromCache set.
 */
package app.courses.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import header.HeaderLambda
import app.content.NavLambda
import shared.StateItemLambda

/** Contenido del LazyColumn de cursos. */
class CourseListContent(
    @JvmField val onRetry: () -> Unit,
    @JvmField val onCourseClick: (String) -> Unit,
    @JvmField val header: State<*>,
    @JvmField val footer: State<*>,
    @JvmField val query: String,
    @JvmField val courses: ArrayList<*>,
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val scope = o as LazyListScope
        val header = this.header
        val r2 = HeaderLambda(onRetry, header, query, 1)
        scope.item { r2(this, currentComposer, 0) }
        val k1 = StateItemLambda(1, footer)
        scope.item { k1(this, currentComposer, 0) }
        val courses = this.courses
        if (courses.isEmpty()) {
            scope.item { CoursesComposables.emptyItem.invoke(this, currentComposer, 0) }
        }
        val keySelector = NavLambda(28)
        val count = courses.size
        // Each key comes from NavLambda(28) applied to the course. A null result throws at !!, and
        // LazyColumn needs the keys to be distinct across the list.
        val key = { index: Int -> keySelector(courses[index])!! }
        val contentType = { _: Int -> null }
        val itemContent = CourseItemLambda(courses, onCourseClick, 0)
        scope.items(count, key, contentType) { index -> itemContent(this, index, currentComposer, 0) }
        // header must hold a CoursesUiState, or this cast throws while the list is being built.
        if ((header.value as CoursesUiState).fromCache) {
            scope.item { CoursesComposables.cacheItem.invoke(this, currentComposer, 0) }
        }
        return Unit
    }
}
