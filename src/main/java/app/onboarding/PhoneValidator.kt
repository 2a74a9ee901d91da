package app.onboarding

import app.push.VisitorRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Welcome screen actions bound to the view model.
 * Action 0 validates the form and submits it; any other action switches to visitor mode.
 */
internal class PhoneValidator(
    private val vm: WelcomeViewModel,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        if (action == 0) {
            validate(vm)
        } else {
            // Switching to visitor mode clears the batch and any error.
            vm.uiState.update { it.copy(mode = RegistrationMode.VISITOR, batch = null, errorField = null) }
        }
    }

    /**
     * Records the key of the first invalid field, or marks the form as submitting and submits it.
     */
    private fun validate(vm: WelcomeViewModel) {
        val s = vm.uiState.value
        val name: String = if (s.mode == RegistrationMode.STUDENT) s.studentName else s.visitorName
        // The number that is sent: the normalised one, once the phone check passes.
        var submitPhone = s.phone

        // Checks run in order and only the first failing field is reported; the phone is checked
        // only when all the others pass.
        val errorField: String? = when {
            !VisitorRepository.namePattern.matches(name) -> "name"
            s.mode == RegistrationMode.STUDENT && s.batch == null -> "batch"
            s.mode == RegistrationMode.VISITOR && !VisitorRepository.roles.contains(s.visitorTitle) -> "title"
            else -> {
                // Arabic-Indic and extended Arabic-Indic digits become ASCII digits
                val asciiDigits = buildString {
                    for (c in s.phone) {
                        append(
                            when (c) {
                                in '\u0660'..'\u0669' -> c - 1584
                                in '\u06F0'..'\u06F9' -> c - 1728
                                else -> c
                            }
                        )
                    }
                }
                val phone = asciiDigits.replace(Regex("[\\s().\\-]"), "")
                val normalized = when {
                    phone.startsWith("+") -> phone
                    // For example, "004412345678" becomes "+4412345678".
                    phone.startsWith("00") -> "+${phone.removePrefix("00")}"
                    else -> s.countryCode + phone.trimStart('0')
                }
                // The number must be "+", a non-zero digit, then 7 to 14 more digits (8 to 15
                // digits in total). With countryCode "+44", "07123456789" becomes "+447123456789".
                submitPhone = normalized
                if (!Regex("""^\+[1-9]\d{7,14}$""").matches(normalized)) {
                    "phone"
                } else {
                    null
                }
            }
        }

        if (errorField != null) {
            vm.uiState.update { it.copy(errorField = errorField) }
        } else {
            vm.uiState.update { it.copy(errorField = null, submitting = true) }
            vm.viewModelScope.launch {
                SubmitVisitorCoroutine(s.copy(phone = submitPhone), vm)(this)
            }
        }
    }
}
