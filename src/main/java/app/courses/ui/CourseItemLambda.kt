/*
 * Draws one row of a lazy list for a given index and picks one of three layouts by kind. Each
 * branch first builds a dirty mask from the scope and index change state. If nothing changed and
 * the composer is skipping, the row is skipped. Otherwise the branch reads items[index], remembers
 * a click callback keyed on the click function and the item, and draws a card with that callback.
 * Kinds 0 and 1 draw through CourseCards.courseCard, while other kinds wrap SharedContentLambda
 * content in a full-width Material Card.
 */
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

/**
 * items is indexed directly by the row index, and each element is cast to the type its branch
 * expects, so an element of the wrong type fails with ClassCastException at that cast.
 */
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
    override fun invoke(scopeArg: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? = when (kind) {
        0 -> {
            val scope = scopeArg as LazyItemScope; val index = (indexArg as Number).toInt(); val composer = composerArg as Composer
            val changed = (changedArg as Number).toInt()
            // Bits 6 carry what the caller knows about scope. When they are zero, the composer
            // compares scope itself and records 4 if it changed or 2 if not, so changed = 0 with
            // an unchanged scope gives dirty = 2.
            var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
            // Bits 0x30 do the same for index: 32 when the composer sees a new index, 16 when it
            // matches.
            if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(index)) 32 else 16)
            // Example: changed = 128 with composer.changed(scope) and composer.changed(index) both
            // false gives 128|2|16 = 146, which matches under mask 0x93, so
            // composer.skipToGroupEnd() runs when composer.skipping is true. changed = 0 gives 18,
            // which never matches, so the card is drawn.
            if ((dirty and 0x93) == 146 && composer.skipping) composer.skipToGroupEnd()
            else {
                // index ranges over the count passed to items(count), which is the list size, so it
                // stays within items.
                val item = items[index] as CourseItem
                // Two nested replace groups wrap the row, and the inner one holds the remembered
                // callback slot. Each start must be matched by its own endReplaceGroup in reverse
                // order.
                composer.startReplaceGroup(-543438573)
                composer.startReplaceGroup(675207282)
                val onClick = onCourseClick as (String) -> Unit
                // Using or instead of || makes both comparisons run on every pass, so the composer
                // records both values each time, even when the first one already reports a change.
                val changedInputs = composer.changed(onClick) or composer.changed(item)
                var remembered = composer.rememberedValue()
                // The click callback is rebuilt only when onClick or item changed or the slot
                // still holds Composer.Empty. Otherwise the stored callback is reused across
                // recompositions.
                if (changedInputs || remembered === Composer.Empty) {
                    // The new callback captures the current onClick and item together with kind 0
                    // and is stored in the slot for later passes.
                    remembered = CourseClickLambda(onClick, item, 0)
                    composer.updateRememberedValue(remembered)
                }
                val onItemClick = remembered as () -> Unit
                composer.endReplaceGroup()
                CourseCards.courseCard(item, onItemClick, null, composer, 0)
                composer.endReplaceGroup()
            }
            Unit
        }
        1 -> {
            val scope = scopeArg as LazyItemScope; val index = (indexArg as Number).toInt(); val composer = composerArg as Composer
            val changed = (changedArg as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(index)) 32 else 16)
            if ((dirty and 0x93) == 146 && composer.skipping) composer.skipToGroupEnd()
            else {
                val item = items[index] as CourseItem
                composer.startReplaceGroup(1142991878)
                composer.startReplaceGroup(-655865057)
                val onClick = onCourseClick as (String) -> Unit
                val changedInputs = composer.changed(onClick) or composer.changed(item)
                var remembered = composer.rememberedValue()
                if (changedInputs || remembered === Composer.Empty) {
                    remembered = CourseClickLambda(onClick, item, 1)
                    composer.updateRememberedValue(remembered)
                }
                val onItemClick = remembered as () -> Unit
                composer.endReplaceGroup()
                CourseCards.courseCard(item, onItemClick, null, composer, 0)
                composer.endReplaceGroup()
            }
            Unit
        }
        else -> {
            val scope = scopeArg as LazyItemScope; val index = (indexArg as Number).toInt(); val composer = composerArg as Composer
            val changed = (changedArg as Number).toInt()
            var dirty = if ((changed and 6) == 0) (if (composer.changed(scope)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or (if (composer.changed(index)) 32 else 16)
            if ((dirty and 0x93) == 146 && composer.skipping) composer.skipToGroupEnd()
            else {
                val dto = items[index] as SearchResultDto
                composer.startReplaceGroup(-561377957)
                val fillWidth = Modifier.fillMaxWidth()
                composer.startReplaceGroup(-1680677274)
                // For this kind, onClick is compared with changed, which uses equals, while dto is
                // compared with changedInstance, which compares by reference.
                val onClick = onCourseClick as (Any?, Any?) -> Any?
                val changedInputs = composer.changed(onClick) or composer.changedInstance(dto)
                var remembered = composer.rememberedValue()
                if (changedInputs || remembered === Composer.Empty) {
                    remembered = ResultClickLambda(onClick, 2, dto)
                    composer.updateRememberedValue(remembered)
                }
                val onItemClick = remembered as () -> Unit
                composer.endReplaceGroup()
                // The Card fills the width, uses the theme's surface color as its container and
                // fills its column with SharedContentLambda(2, dto).
                composer.invokeComposable {
                    val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                    Card(onItemClick, fillWidth, colors = colors) { SharedContentLambda(2, dto)(this) }
                }
                // Closes the outer group opened before the modifier, after the card has been
                // emitted.
                composer.endReplaceGroup()
            }
            Unit
        }
    }
}
