/*
 * Renders one of three layouts, picked by an integer kind, through a composable function object
 * whose scope argument is ignored. The layouts are the label as padded on-surface text, two
 * language filter chips whose selection comes from the label's prefix, or the label followed by a
 * loading-described icon.
 */
package app.quiz

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.language.LanguageChipLabels
import app.nav.NavGraphLambda
import com.soltazo.educational.R

/** Content chosen by [kind]: a padded card text, the language chips, or a button label with an icon. */
class ComponentPreviewContent(
    private val label: String,
    private val kind: Int,
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(scope: Any) {
        when (kind) {
            0 -> Text(
                text = label,
                modifier = Modifier.padding(14.dp),
                color = MaterialTheme.colorScheme.onSurface,
            )
            1 -> {
                // A label starting with "ar" selects the Arabic chip; for example "en-US" selects
                // only the English chip, and any other prefix leaves both chips unselected.
                val li = label.startsWith("ar")
                // remember keeps one click handler instance across recompositions instead of
                // building a new one each time.
                FilterChip(
                    selected = li,
                    onClick = remember { NavGraphLambda(5) },
                    label = LanguageChipLabels.arabic,
                )
                val en = label.startsWith("en")
                FilterChip(
                    selected = en,
                    onClick = remember { NavGraphLambda(6) },
                    label = LanguageChipLabels.english,
                )
            }
            else -> {
                Text(label)
                Icon(
                    imageVector = Icons.Filled.AutoAwesome,
                    contentDescription = stringResource(R.string.gen_loading),
                )
            }
        }
    }
}
