package app.courses.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.invokeComposable

class PullToRefreshLambda(
    @JvmField val onRetry: () -> Unit,
    @JvmField val onCourseClick: (String) -> Unit,
    @JvmField val header: State<*>,
    @JvmField val footer: State<*>,
    @JvmField val query: String,
    @JvmField val courses: ArrayList<*>,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val dirty = o1 as Composer
        val changed = (o2 as Number).toInt()
        // The body is replaced by dirty.skipToGroupEnd() only when the flags masked by 0x11 equal
        // 16 and dirty.skipping is true.
        if ((changed and 0x11) == 16 && dirty.skipping) dirty.skipToGroupEnd()
        else {
            // The list is padded by 16 on all four sides, with 10 between items.
            val padding = 16f
            val contentPadding = PaddingValues(padding.dp, padding.dp, padding.dp, padding.dp)
            val verticalArrangement = Arrangement.Top
            val spacing = Arrangement.spacedBy(10.dp)
            dirty.startReplaceGroup(-1488486881)
            val header = this.header
            val changedInputs = dirty.changed(header) or dirty.changed(this.onRetry) or dirty.changed(this.query) or dirty.changed(this.footer)
            val courses = this.courses
            // A change in header, onRetry, query, footer, courses or onCourseClick rebuilds
            // CourseListContent. courses is checked with changedInstance and the others with changed.
            val changedAll = changedInputs or dirty.changedInstance(courses) or dirty.changed(this.onCourseClick)
            var remembered = dirty.rememberedValue()
            if (changedAll || remembered === Composer.Empty) {
                remembered = CourseListContent(onRetry, onCourseClick, header, footer, query, courses)
                dirty.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val content = remembered as LazyListScope.() -> Unit
            dirty.endReplaceGroup()
            dirty.invokeComposable { LazyColumn(contentPadding = contentPadding, verticalArrangement = spacing, content = content) }
        }
        return Unit
    }
}
