/*
 * Stacks the phone row, which ExamScreenContent builds from the welcome state, kind 3 and the view
 * model, above an error line. The state is passed in rather than collected here, so the caller's
 * recomposition refreshes both.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.exam.ui.ExamScreenContent
import app.onboarding.WelcomeUiState
import app.onboarding.WelcomeViewModel
import com.soltazo.educational.R

/**
 * The welcome form's phone: the country code picker (VisitorRepository.phoneCountryCodes) beside
 * the number, and the "phone" error under them.
 */
@Composable
internal fun PhoneFields(state: WelcomeUiState, viewModel: WelcomeViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The row of the picker and the number field (ExamScreenContent's form kind).
        ExamScreenContent(state, 3, viewModel).invoke()
        // This is an exact string match, so other error fields such as "name" show nothing here.
        if (state.errorField == "phone") {
            Text(
                text = stringResource(R.string.onboarding_error_phone),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
