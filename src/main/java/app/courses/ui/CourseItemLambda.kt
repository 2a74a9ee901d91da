package app.courses.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import cards.CourseCards
import app.exam.ui.SharedContentLambda
import app.invokeComposable
import app.push.CourseItem
import com.soltazo.educational.data.remote.SearchResultDto
import kotlin.jvm.internal.Lambda
import search.ResultClickLambda

class CourseItemLambda(
    @JvmField val items: List<*>,
    @JvmField val onCourseClick: Function<*>,
    @JvmField val kind: Int,
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {
    /**
     * Kinds 0 and 1 both render CourseItem cards and differ only in group keys and the kind passed to
     * CourseClickLambda. Any other kind treats items as SearchResultDto and onCourseClick as a
     * two-argument function.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? = when (kind) {
        0 -> {
            val scope = o as LazyItemScope; val index = (o1 as Number).toInt(); val p3 = o2 as Composer
            val changed = (o3 as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (p3.changed(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (p3.changed(index)) 32 else 16)
            // Example: changed = 128 with p3.changed(scope) and p3.changed(index) both false gives 128|2|16 =
            // 146, which matches under mask 0x93, so p3.skipToGroupEnd() runs when p3.skipping is true. changed = 0
            // gives 18, which never matches, so the card is drawn.
            if ((dirty and 0x93) == 146 && p3.skipping) p3.skipToGroupEnd()
            else {
                // index ranges over the count passed to items(count), which is the list size, so it
                // stays within items.
                val item = items[index] as CourseItem
                p3.startReplaceGroup(-543438573)
                p3.startReplaceGroup(675207282)
                val onClick = onCourseClick as (String) -> Unit
                val changedInputs = p3.changed(onClick) or p3.changed(item)
                var remembered = p3.rememberedValue()
                // The click callback is rebuilt only when onClick or item changed or the slot
                // still holds Composer.Empty. Otherwise the stored callback is reused across
                // recompositions.
                if (changedInputs || remembered === Composer.Empty) {
                    remembered = CourseClickLambda(onClick, item, 0)
                    p3.updateRememberedValue(remembered)
                }
                val onItemClick = remembered as () -> Unit
                p3.endReplaceGroup()
                CourseCards.courseCard(item, onItemClick, null, p3, 0)
                p3.endReplaceGroup()
            }
            Unit
        }
        1 -> {
            val scope = o as LazyItemScope; val index = (o1 as Number).toInt(); val p3 = o2 as Composer
            val changed = (o3 as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (p3.changed(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (p3.changed(index)) 32 else 16)
            if ((dirty and 0x93) == 146 && p3.skipping) p3.skipToGroupEnd()
            else {
                val item = items[index] as CourseItem
                p3.startReplaceGroup(1142991878)
                p3.startReplaceGroup(-655865057)
                val onClick = onCourseClick as (String) -> Unit
                val changedInputs = p3.changed(onClick) or p3.changed(item)
                var remembered = p3.rememberedValue()
                if (changedInputs || remembered === Composer.Empty) {
                    remembered = CourseClickLambda(onClick, item, 1)
                    p3.updateRememberedValue(remembered)
                }
                val onItemClick = remembered as () -> Unit
                p3.endReplaceGroup()
                CourseCards.courseCard(item, onItemClick, null, p3, 0)
                p3.endReplaceGroup()
            }
            Unit
        }
        else -> {
            val scope = o as LazyItemScope; val index = (o1 as Number).toInt(); val p3 = o2 as Composer
            val changed = (o3 as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (p3.changed(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (p3.changed(index)) 32 else 16)
            if ((dirty and 0x93) == 146 && p3.skipping) p3.skipToGroupEnd()
            else {
                val dto = items[index] as SearchResultDto
                p3.startReplaceGroup(-561377957)
                val fillWidth = Modifier.fillMaxWidth()
                p3.startReplaceGroup(-1680677274)
                val onClick = onCourseClick as (Any?, Any?) -> Any?
                val changedInputs = p3.changed(onClick) or p3.changedInstance(dto)
                var remembered = p3.rememberedValue()
                if (changedInputs || remembered === Composer.Empty) {
                    remembered = ResultClickLambda(onClick, 2, dto)
                    p3.updateRememberedValue(remembered)
                }
                val onItemClick = remembered as () -> Unit
                p3.endReplaceGroup()
                p3.invokeComposable {
                    val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                    Card(onItemClick, fillWidth, colors = colors) { SharedContentLambda(2, dto)(this) }
                }
                p3.endReplaceGroup()
            }
            Unit
        }
    }
}
