/*
 * Renders one part of the welcome form, chosen by `section`. 0 is the student card with a name
 * field and the phone fields. 1 emits only the three visitor title chips. Any other value is the
 * visitor card, which places the chips by calling this function again with 1 inside a `FlowRow`.
 * The state is only read here, and edits go to view model setters. The "name" and "title" error
 * keys from `state.errorField` decide which error texts appear.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.soltazo.educational.R
import app.ui.PhoneFields

/** Student card body (0), visitor title chips (1) or visitor card body (any other value). */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
internal fun WelcomeContent(
    section: Int,
    state: WelcomeUiState,
    viewModel: WelcomeViewModel,
) {
    // Only 0 and 1 are special-cased; every other integer, negative ones included, falls through
    // to the visitor card.
    when (section) {
        0 -> Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = stringResource(R.string.onboarding_student_header),
                style = MaterialTheme.typography.titleMedium
            )
            val name = state.studentName
            val errorField = state.errorField
            // The field is controlled: typed text appears only after `setStudentName` updates
            // `studentName` in the state. `supportingText` is null unless the error key is "name",
            // so no helper slot is reserved otherwise.
            TextField(
                value = name,
                onValueChange = viewModel::setStudentName,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.onboarding_student_name_label)) },
                supportingText = if (errorField == "name") {
                    { Text(stringResource(R.string.onboarding_error_name)) }
                } else null,
                isError = errorField == "name",
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                singleLine = true
            )
            // The phone inputs are shared with the visitor card and get the same state and view
            // model.
            PhoneFields(state, viewModel)
        }
        // The chips are emitted without their own container, so their arrangement comes from the
        // caller's layout.
        1 -> {
            // Each pair links the value stored in `visitorTitle` to its label resource, and that
            // value is what `SubmitVisitorCoroutine` sends as the visitor title.
            val kinds = listOf(
                "student" to R.string.onboarding_kind_student,
                "teacher" to R.string.onboarding_kind_teacher,
                "doctor" to R.string.onboarding_kind_doctor
            )
            // A chip is selected only when `visitorTitle` equals its value exactly. Any other
            // title, such as an empty string, selects none.
            for ((kind, labelRes) in kinds) {
                // Clicking an already selected chip sets the same value again rather than clearing
                // it.
                FilterChip(
                    selected = state.visitorTitle == kind,
                    onClick = { viewModel.setVisitorTitle(kind) },
                    label = { Text(stringResource(labelRes)) }
                )
            }
        }
        else -> Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = stringResource(R.string.onboarding_visitor_header),
                style = MaterialTheme.typography.titleMedium
            )
            val name = state.visitorName
            val errorField = state.errorField
            // Same behavior as the student name field, but bound to `visitorName` and
            // `setVisitorName`.
            TextField(
                value = name,
                onValueChange = viewModel::setVisitorName,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.onboarding_visitor_name_label)) },
                supportingText = if (errorField == "name") {
                    { Text(stringResource(R.string.onboarding_error_name)) }
                } else null,
                isError = errorField == "name",
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                singleLine = true
            )
            Text(
                text = stringResource(R.string.onboarding_visitor_title_label),
                style = MaterialTheme.typography.labelLarge
            )
            // The chips wrap onto new lines with 8 dp between them. The recursion stops after one
            // level because section 1 never calls back.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                WelcomeContent(1, state, viewModel)
            }
            // Title errors appear as a separate line under the chips, since the chips themselves
            // have no error state.
            if (errorField == "title") Text(
                text = stringResource(R.string.onboarding_error_title),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
            // Same phone inputs as the student card.
            PhoneFields(state, viewModel)
        }
    }
}
