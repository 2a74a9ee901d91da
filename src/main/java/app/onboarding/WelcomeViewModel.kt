package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.PrefsStore
import app.push.ContentRepository
import app.push.VisitorRepository
import com.soltazo.educational.data.remote.VisitorDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The welcome screen: student or visitor registration, Google sign-in, and the catalog prefetch
 * while the form is filled.
 */
internal class WelcomeViewModel(
    val visitorRepository: VisitorRepository,
    val contentRepository: ContentRepository,
    private val prefsStore: PrefsStore,
) : ViewModel() {

    val uiState = MutableStateFlow(
        WelcomeUiState(
            googleRequired = false,
            googleToken = null,
            googleEmail = "",
            mode = RegistrationMode.STUDENT,
            batch = null,
            studentName = "",
            visitorName = "",
            visitorTitle = "",
            countryCode = VisitorRepository.phoneCountryCodes.first(),
            phone = "",
            errorField = null,
            submitting = false,
        )
    )

    /** The id of the next registration request; a new one after each successful registration. */
    var deviceId: String = UUID.randomUUID().toString()

    private val _signedIn = MutableStateFlow(false)

    /** True once a visitor was stored: the screen then leaves onboarding. */
    val signedIn: StateFlow<Boolean> = _signedIn.asStateFlow()

    init {
        viewModelScope.launch(block = WelcomeInitCoroutine(this))
    }

    /** Stores the visitor the server signed in or registered, which ends onboarding. */
    suspend fun applyVisitor(visitor: VisitorDto) {
        prefsStore.saveVisitor(visitor)
        _signedIn.value = true
    }

    fun setGoogleRequired(required: Boolean) = uiState.update { it.copy(googleRequired = required) }

    fun setStudentName(name: String) = uiState.update { it.copy(studentName = name.take(60)) }

    fun setVisitorName(name: String) = uiState.update { it.copy(visitorName = name.take(80)) }

    fun setVisitorTitle(title: String) = uiState.update { it.copy(visitorTitle = title) }

    fun setBatch(batch: Int) = uiState.update { it.copy(batch = batch) }

    fun setCountryCode(code: String) = uiState.update { it.copy(countryCode = code) }

    fun setPhone(phone: String) = uiState.update { it.copy(phone = phone) }

    /** Back from the visitor form to the student form (the default). */
    fun setStudentMode() = uiState.update { it.copy(mode = RegistrationMode.STUDENT, errorField = null) }
}
