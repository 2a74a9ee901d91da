/*
 * Draws a single-line, full-width outlined text field with a search icon and a placeholder string,
 * bound both ways to the held state. Each edit writes the new text into that state. Because the
 * field reads the value during composition, it redraws with what was typed.
 */
package shared

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.invokeComposable
import com.soltazo.educational.R

/** The second item of the courses list: the field that filters the courses by name. */
class StateItemLambda(
    @JvmField val kind: Int,
    @JvmField val state: State<*>,
) : (Any?, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        composer.invokeComposable {
            // The held State must be a MutableState; a read-only State fails this cast with
            // ClassCastException.
            val query = state as MutableState<String>
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                leadingIcon = { Icon(Icons.Filled.Search, null) },
                placeholder = { Text(stringResource(R.string.courses_filter)) },
            )
        }
    }
}
