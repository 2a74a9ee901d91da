/*
 * Supplies a button's label as a composable function object that takes a RowScope; the integer
 * kind picks one of three string resources, and the companion holds one shared instance per kind.
 */
package app.quiz

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.soltazo.educational.R

/** Button content: a single text label chosen by [kind]. */
class ButtonPreviewContent(
    private val kind: Int,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Any kind other than 0 or 1 falls through to the save label, so OUTLINED (kind 2) shows
        // it.
        when (kind) {
            0 -> Text(stringResource(R.string.btn_continue))
            1 -> Text(stringResource(R.string.btn_next))
            else -> Text(stringResource(R.string.save))
        }
    }

    companion object {
        val PRIMARY: ButtonPreviewContent = ButtonPreviewContent(0)
        val SECONDARY: ButtonPreviewContent = ButtonPreviewContent(1)
        val OUTLINED: ButtonPreviewContent = ButtonPreviewContent(2)
    }
}
