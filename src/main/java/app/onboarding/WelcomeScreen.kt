package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.content.AudienceTopics
import app.scope.ViewModelFactory
import com.soltazo.educational.R
import kotlinx.coroutines.launch

/**
 * The welcome screen (route "welcome"): the student form (name, batch, phone) or the visitor form
 * (name, title, phone), Continue to register, and Google sign-in. [onDone] runs once the user is
 * signed in or registered.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun WelcomeScreen(
    onDone: () -> Unit = {},
    viewModel: WelcomeViewModel = viewModel(factory = ViewModelFactory),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val signedIn by viewModel.signedIn.collectAsStateWithLifecycle()
    LaunchedEffect(signedIn) {
        if (signedIn) onDone()
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val errorStyle = MaterialTheme.typography.bodySmall
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = stringResource(R.string.welcome_title), style = MaterialTheme.typography.headlineSmall)
        if (state.mode == RegistrationMode.STUDENT) {
            Card(modifier = Modifier.fillMaxWidth()) {
                WelcomeContent(0, state, viewModel)
                Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
                    Text(text = stringResource(R.string.onboarding_batch_label), style = MaterialTheme.typography.labelLarge)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (batch in AudienceTopics.BATCH_IDS) {
                            FilterChip(
                                selected = state.batch == batch,
                                onClick = { viewModel.setBatch(batch) },
                                label = { Text(stringResource(R.string.onboarding_batch_value, batch)) },
                            )
                        }
                    }
                    if (state.errorField == "batch") {
                        Text(stringResource(R.string.onboarding_error_batch), color = MaterialTheme.colorScheme.error, style = errorStyle)
                    }
                }
            }
            OutlinedCard(onClick = PhoneValidator(viewModel, 1), modifier = Modifier.fillMaxWidth(), content = PersonAddCard)
        } else {
            Card(modifier = Modifier.fillMaxWidth()) {
                WelcomeContent(2, state, viewModel)
            }
            TextButton(onClick = viewModel::setStudentMode) {
                Text(stringResource(R.string.onboarding_back_to_student))
            }
        }
        val failure = when (state.errorField) {
            "google" -> R.string.onboarding_error_google
            "rate" -> R.string.onboarding_error_rate
            "network" -> R.string.onboarding_error_network
            else -> null
        }
        if (failure != null) {
            Text(stringResource(failure), color = MaterialTheme.colorScheme.error)
        }
        Button(
            onClick = PhoneValidator(viewModel, 0),
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.submitting,
            content = ButtonContent(state, 1).content,
        )
        OutlinedButton(
            onClick = { scope.launch { SignInResultCollector.collect(context, viewModel) } },
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.submitting,
            content = ButtonContent(state, 0).content,
        )
        if (state.googleToken != null) {
            Text(stringResource(R.string.onboarding_google_signed_in, state.googleEmail), style = errorStyle)
        } else if (state.googleRequired) {
            Text(stringResource(R.string.onboarding_google_required), color = MaterialTheme.colorScheme.error, style = errorStyle)
        }
    }
}
