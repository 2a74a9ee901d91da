/*
 * Returns a suspend block that registers the student or visitor described by the `state` snapshot
 * passed in, not the flow's current value. The branch is chosen by `mode`. A student sends
 * `studentName`, the fixed title and type "student" and its batch. A visitor sends `visitorName`,
 * `visitorTitle`, type "visitor" and a null batch. Both send the country code, phone, current
 * `deviceId` and any Google token. Each result is written back with a `compareAndSet` retry loop,
 * and every branch clears `submitting`.
 */
package app.onboarding

import app.push.RegisterResult
import app.push.RegisterResult.RateLimited
import app.push.RegisterResult.Registered
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

/** Registers the student or visitor described by [state]. */
internal fun SubmitVisitorCoroutine(
    state: WelcomeUiState,
    viewModel: WelcomeViewModel,
): suspend CoroutineScope.() -> Unit = {
    val isStudent = state.mode == RegistrationMode.STUDENT
    val name = if (isStudent) state.studentName else state.visitorName
    val title = if (isStudent) "student" else state.visitorTitle
    val deviceId = viewModel.deviceId
    val type = if (isStudent) "student" else "visitor"
    val batch = if (isStudent) state.batch else null
    val uiStateFlow = viewModel.uiState
    when (val result = viewModel.visitorRepository.registerVisitor(
            name,
            title,
            state.countryCode,
            state.phone,
            deviceId,
            type,
            batch,
            state.googleToken
        )
        ) {
        is Registered -> {
            // New device id after a successful registration
            viewModel.deviceId = UUID.randomUUID().toString()
            // The device id was already replaced above, so any later submit sends a fresh id, not
            // the one just registered.
            viewModel.applyVisitor(result.visitor)
            while (true) {
                val value = uiStateFlow.value
                // Only the phone is cleared; names, title and token stay in the state.
                val newValue = value.copy(phone = "", submitting = false)
                if (uiStateFlow.compareAndSet(value, newValue)) break
            }
        }
        is RegisterResult.Invalid -> while (true) {
            val value = uiStateFlow.value
            // The repository names the failing field. For example, "google" also nulls the token
            // so the next submit sends none, while "name" keeps it.
            val errorField = result.field
            // A rejected Google token is dropped
            val newValue = value.copy(
                googleToken = if (errorField == "google") null else value.googleToken,
                errorField = errorField,
                submitting = false
            )
            if (uiStateFlow.compareAndSet(value, newValue)) break
        }
        // Rate limiting is flagged under its own "rate" key, distinct from network failures.
        RateLimited -> while (true) {
            val value = uiStateFlow.value
            val newValue = value.copy(errorField = "rate", submitting = false)
            if (uiStateFlow.compareAndSet(value, newValue)) break
        }
        // Any other failure is reported under "network".
        RegisterResult.Error -> {
            while (true) {
                val value = uiStateFlow.value
                val newValue = value.copy(errorField = "network", submitting = false)
                if (uiStateFlow.compareAndSet(value, newValue)) break
            }
        }
    }
}
