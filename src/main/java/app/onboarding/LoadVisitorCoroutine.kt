/*
 * Returns a suspend block that signs in with the given Google ID token through the view model's
 * repository and applies the outcome to the shared `uiState` flow. Each of the five result
 * branches ends by clearing `submitting`, so a pending spinner or disabled button is released
 * whatever the outcome. Every state change uses the same read, copy and `compareAndSet` loop. A
 * registered account is first handed to `applyVisitor`. A new profile keeps the token and email
 * for a later submit and fills in only the names that are still blank.
 */
package app.onboarding

import app.push.GoogleSignInResult
import kotlinx.coroutines.CoroutineScope

/** Signs in with a Google ID token and applies the outcome to the welcome state. */
internal fun LoadVisitorCoroutine(
    viewModel: WelcomeViewModel,
    idToken: String,
): suspend CoroutineScope.() -> Unit = {
    val uiStateFlow = viewModel.uiState
    when (val result = viewModel.visitorRepository.signInWithGoogle(idToken)) {
        is GoogleSignInResult.Registered -> {
            // Runs before `submitting` is cleared, so whatever `applyVisitor` sets is in place
            // when the form is released.
            viewModel.applyVisitor(result.visitor)
            // Retries until no other writer has changed the state between the read and the write,
            // so concurrent edits such as typing are not overwritten.
            while (true) {
                val value = uiStateFlow.value
                val newValue = value.copy(submitting = false)
                if (uiStateFlow.compareAndSet(value, newValue)) break
            }
        }
        is GoogleSignInResult.NewProfile -> {
            while (true) {
                val value = uiStateFlow.value
                // Example: a 70-character account name fills `studentName` with its first 60
                // characters and `visitorName` with all 70 (limit 80), and only where the field is
                // blank.
                val name = result.name
                // Prefill empty names from the Google account
                val newValue = value.copy(
                    googleToken = idToken,
                    googleEmail = result.email,
                    studentName = if (value.studentName.isBlank()) name.take(60) else value.studentName,
                    visitorName = if (value.visitorName.isBlank()) name.take(80) else value.visitorName,
                    submitting = false
                )
                if (uiStateFlow.compareAndSet(value, newValue)) break
            }
        }
        // Only drops the Google requirement; `errorField` is left as it was.
        GoogleSignInResult.Unavailable -> while (true) {
            val value = uiStateFlow.value
            val newValue = value.copy(
                googleRequired = false,
                submitting = false
            )
            if (uiStateFlow.compareAndSet(value, newValue)) break
        }
        // A rejected token is flagged under the "google" key.
        GoogleSignInResult.Unauthorized -> {
            while (true) {
                val value = uiStateFlow.value
                val newValue = value.copy(errorField = "google", submitting = false)
                if (uiStateFlow.compareAndSet(value, newValue)) break
            }
        }
        // Uses the same "network" key as a failed registration.
        GoogleSignInResult.Error -> {
            while (true) {
                val value = uiStateFlow.value
                val newValue = value.copy(errorField = "network", submitting = false)
                if (uiStateFlow.compareAndSet(value, newValue)) break
            }
        }
    }
}
