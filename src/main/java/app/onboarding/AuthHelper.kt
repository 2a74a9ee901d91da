package app.onboarding

import android.content.Context
import app.content.AuthResult
import app.signin.GoogleSignInClient
import kotlinx.coroutines.CancellationException

/** Google sign-in: asks the sign-in service for the user's Google ID token. */
internal object AuthHelper {
    /** Success with the ID token; Cancelled when the user backs out; Failure when sign-in fails. */
    suspend fun signIn(context: Context): AuthResult = try {
        when (val idToken = GoogleSignInClient.requestIdToken(context)) {
            null -> AuthResult.Cancelled
            else -> AuthResult.Success(idToken)
        }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (e: Exception) {
        AuthResult.Failure
    }
}
