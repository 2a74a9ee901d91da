/*
 * Draws the course LazyColumn with 16 dp padding on every side and 10 dp between rows. Its
 * LazyListScope content is a CourseListContent held in a remembered slot and rebuilt only when one
 * of its six inputs changes. Otherwise the same content object is handed to LazyColumn on each
 * recomposition.
 */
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
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // The body is replaced by composer.skipToGroupEnd() only when the flags masked by 0x11 equal
        // 16 and composer.skipping is true.
        if ((changed and 0x11) == 16 && composer.skipping) composer.skipToGroupEnd()
        else {
            val padding = 16f
            val contentPadding = PaddingValues(padding.dp, padding.dp, padding.dp, padding.dp)
            val spacing = Arrangement.spacedBy(10.dp)
            // The replace group brackets the remembered slot and is closed before LazyColumn is
            // emitted, so the slot keeps the same position on each pass.
            composer.startReplaceGroup(-1488486881)
            val header = this.header
            // Using or keeps every comparison running even after one reports a change, so each
            // input's stored value is refreshed on every pass.
            val changedInputs = composer.changed(header) or composer.changed(this.onRetry) or composer.changed(this.query) or composer.changed(this.footer)
            val courses = this.courses
            // A change in header, onRetry, query, footer, courses or onCourseClick rebuilds
            // CourseListContent. courses is checked with changedInstance and the others with changed.
            val changedAll = changedInputs or composer.changedInstance(courses) or composer.changed(this.onCourseClick)
            var remembered = composer.rememberedValue()
            // Composer.Empty marks a slot with nothing stored yet, so the first pass always builds
            // the content.
            if (changedAll || remembered === Composer.Empty) {
                remembered = CourseListContent(onRetry, onCourseClick, header, footer, query, courses)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val content = remembered as LazyListScope.() -> Unit
            composer.endReplaceGroup()
            // padding and spacing are created anew on each pass that is not skipped; only the
            // content lambda is remembered.
            composer.invokeComposable { LazyColumn(contentPadding = contentPadding, verticalArrangement = spacing, content = content) }
        }
        return Unit
    }
}
