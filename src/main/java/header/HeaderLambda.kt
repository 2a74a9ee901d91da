/*
 * Draws the courses list's header from a CoursesUiState read out of the held State. invoke runs
 * its body through invokeComposable and lays out a column with 8 dp between rows. The rows are the
 * title, a full-width progress bar while loading, and, when error is set, the error text beside a
 * retry button wired to onRetry.
 */
package header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.courses.ui.CourseSlotLambda
import app.courses.ui.CoursesUiState
import app.invokeComposable
import com.soltazo.educational.R

/**
 * The first item of the courses list: the selected semester, a progress bar while the catalog
 * loads, and the error with its retry button.
 */
class HeaderLambda(
    @JvmField val onRetry: () -> Unit,
    @JvmField val state: State<*>,
    @JvmField val query: String,
    @JvmField val kind: Int,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        composer.invokeComposable {
            // The cast is unchecked: if the held State carries anything but a CoursesUiState, this
            // throws ClassCastException. Reading value during composition makes the header
            // recompose when the state changes.
            val ui = state.value as CoursesUiState
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // With no semester selected, the title is formatted with an em dash in its place.
                Text(
                    stringResource(R.string.courses_title, ui.context.selectedSemester ?: "—"),
                    style = MaterialTheme.typography.titleLarge,
                )
                if (ui.loading) LinearProgressIndicator(Modifier.fillMaxWidth())
                if (ui.error) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the message all the width left in the row, which pushes
                        // the button to the row's end.
                        Text(
                            stringResource(R.string.courses_error),
                            Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.error,
                        )
                        TextButton(onClick = onRetry) { CourseSlotLambda.BUTTON_SLOT(this, currentComposer, 0) }
                    }
                }
            }
        }
    }
}
