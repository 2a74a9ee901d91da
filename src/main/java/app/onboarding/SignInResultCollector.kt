package app.onboarding

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.content.AuthResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Runs sign-in and applies its result to the welcome screen.
 */
internal object SignInResultCollector {
    /** On success marks the form as submitting and loads the visitor with the returned ID token. */
    suspend fun collect(context: Context, vm: WelcomeViewModel) {
        when (val signInResult = AuthHelper.signIn(context)) {
            is AuthResult.Success -> {
                val token = signInResult.idToken
                vm.uiState.update { it.copy(errorField = null, submitting = true) }
                // Loading runs in viewModelScope, so collect returns before the visitor is loaded,
                // and the load is cancelled if the view model is cleared.
                vm.viewModelScope.launch {
                    LoadVisitorCoroutine(vm, token)(this)
                }
            }
            // Cancelling clears the Google-required flag, while a failure sets it.
            AuthResult.Cancelled -> {
                vm.setGoogleRequired(false)
            }
            AuthResult.Failure -> {
                vm.setGoogleRequired(true)
            }
        }
    }
}
