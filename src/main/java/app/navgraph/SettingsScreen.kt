package app.navgraph

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.content.AudienceTopics
import app.exam.ui.ExamViewModel
import app.exam.ui.NotificationsContent
import app.mode.ModeViewModel
import app.push.VisitorRepository
import app.quiz.ComponentPreviewContent
import app.scope.ViewModelFactory
import app.study.state.SettingsViewModel
import com.soltazo.educational.R
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The settings (route "settings"): the profile (name, batch or title; errors by field), the app
 * language, the app mode, the exam reminders, a visitor's exam batch, downloads and about, and
 * log out. [onOpen] opens a route.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SettingsScreen(onOpen: (String) -> Unit, viewModel: SettingsViewModel) {
    val state = viewModel.uiState.collectAsState().value
    val modeViewModel = viewModel<ModeViewModel>(factory = ViewModelFactory)
    val modeState = modeViewModel.state.collectAsState()
    val examViewModel = viewModel<ExamViewModel>(factory = ViewModelFactory)
    val examState = examViewModel.screenState.collectAsState()
    val context = LocalContext.current
    val snackbarHost = MainScreen.LocalMainScreen.current
    val scope = rememberCoroutineScope()
    val deniedMessage = stringResource(R.string.notification_permission_denied)
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) examViewModel.updateNotifications(true)
        else scope.launch { snackbarHost.showSnackbar(deniedMessage) }
    }
    Column(Modifier.fillMaxSize()) {
        ScreenTopBar(stringResource(R.string.settings_title), null)
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The profile
            if (state.prefs.isIdentified) {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(stringResource(R.string.settings_profile), style = MaterialTheme.typography.titleMedium)
                        when {
                            state.loading -> Text(stringResource(R.string.settings_loading))
                            state.error -> {
                                Text(stringResource(R.string.settings_error), color = MaterialTheme.colorScheme.error)
                                OutlinedButton(onClick = viewModel::refresh) { Text(stringResource(R.string.home_retry)) }
                            }
                            else -> ProfileForm(state.visitor?.name ?: state.prefs.name.orEmpty(), state, viewModel)
                        }
                    }
                }
            }
            // The app language
            Text(stringResource(R.string.settings_language), style = MaterialTheme.typography.titleMedium)
            val language = AppCompatDelegate.getApplicationLocales().get(0)?.language ?: Locale.getDefault().language
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ComponentPreviewContent(language, 1)(this)
            }
            // The app mode
            Text(stringResource(R.string.settings_mode), style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                HomeScreenContent(modeViewModel, 6, modeState)(this)
            }
            // The exam reminders
            Card(Modifier.fillMaxWidth()) {
                NotificationsContent(context, permissionLauncher, examViewModel, examState, 0)(this)
            }
            // A visitor follows the exams of the batch chosen here.
            if (state.prefs.isVisitor) {
                Text(stringResource(R.string.settings_exam_batch), style = MaterialTheme.typography.titleMedium)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    HomeScreenContent(examViewModel, 7, examState)(this)
                }
            }
            TextButton(onClick = { onOpen("downloads") }) { Text(stringResource(R.string.downloads_screen_title)) }
            TextButton(onClick = { onOpen("about") }) { Text(stringResource(R.string.about_title)) }
            if (state.prefs.isIdentified) {
                OutlinedButton(onClick = viewModel::logout, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.home_logout))
                }
            }
        }
    }
}

/** The profile form: the name, a student's batch or a visitor's title, Save and its errors. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ProfileForm(initialName: String, state: app.study.state.SettingsUiState, viewModel: SettingsViewModel) {
    val name = rememberSaveable(initialName) { mutableStateOf(initialName) }
    val visitor = state.visitor
    val isStudent = visitor?.kind?.let { it == "student" } ?: !state.prefs.isVisitor
    val batch = rememberSaveable(visitor) { mutableStateOf(visitor?.batch ?: state.prefs.batchNumber) }
    val title = rememberSaveable(visitor) { mutableStateOf(visitor?.title ?: state.prefs.visitorTitle) }
    OutlinedTextField(
        value = name.value,
        onValueChange = { name.value = it },
        label = { Text(stringResource(R.string.settings_name)) },
        isError = state.errorField == "name",
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    if (isStudent) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AudienceTopics.BATCH_IDS.forEach { id ->
                FilterChip(selected = batch.value == id, onClick = { batch.value = id }, label = { Text(id.toString()) })
            }
        }
    } else {
        val labels = mapOf(
            "student" to R.string.onboarding_kind_student,
            "teacher" to R.string.onboarding_kind_teacher,
            "doctor" to R.string.onboarding_kind_doctor,
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            VisitorRepository.roles.forEach { role ->
                FilterChip(
                    selected = title.value == role,
                    onClick = { title.value = role },
                    label = { Text(labels[role]?.let { stringResource(it) } ?: role) },
                )
            }
        }
    }
    state.errorField?.let { field ->
        Text(stringResource(profileError(field)), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
    }
    if (state.saved) {
        Text(stringResource(R.string.settings_saved), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
    }
    Button(
        onClick = { viewModel.saveProfile(name.value, if (isStudent) batch.value else null, if (isStudent) null else title.value) },
        enabled = !state.saving,
    ) { Text(stringResource(R.string.settings_save)) }
}

/** The message of a profile error by field. */
internal fun profileError(field: String): Int = when (field) {
    "name" -> R.string.settings_error_name
    "title" -> R.string.settings_error_title
    "batch" -> R.string.settings_error_batch
    "session" -> R.string.settings_error_session
    "rate" -> R.string.settings_error_rate
    else -> R.string.settings_error_network
}
