package app.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.invokeComposable
import com.soltazo.educational.R

/** Label of the tour card's primary button (kind 1): "Finish" on the last page, "Next" before it. */
class PrimaryLabelLambda(
    @JvmField val kind: Int,
    @JvmField val isLastPage: Boolean
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.invokeComposable { Text(stringResource(if (isLastPage) R.string.tour_finish else R.string.tour_next)) }
        }
        return Unit
    }
}
