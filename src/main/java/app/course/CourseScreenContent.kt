package app.course

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invokeComposable
import app.semesters.SemestersUiState
import com.soltazo.educational.R

/**
 * Lazy-list item content (scope, composer, changed) chosen by kind. Kind 4 is the loading or
 * error item of the semester list, read from a State<SemestersUiState>.
 */
class CourseScreenContent(
    @JvmField val kind: Int,
    @JvmField val state: State<*>,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        when (kind) {
            4 -> composer.invokeComposable {
                val ui = state.value as SemestersUiState
                Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                    if (ui.loading) {
                        Text(stringResource(R.string.semesters_loading), style = MaterialTheme.typography.bodyMedium)
                        LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 8.dp))
                    } else if (ui.error) {
                        Text(
                            stringResource(R.string.semesters_error),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}
