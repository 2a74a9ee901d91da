package app.language

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.soltazo.educational.R

/** The labels of the app-language chips, each language named in itself. */
object LanguageChipLabels {
    val arabic: @Composable () -> Unit = { Text(stringResource(R.string.language_arabic)) }
    val english: @Composable () -> Unit = { Text(stringResource(R.string.language_english)) }
}
