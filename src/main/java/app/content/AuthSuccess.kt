package app.content

/** Outcome of the Google sign-in (AuthHelper.signIn). */
sealed interface AuthResult {
    /**
     * Holds the idToken of a successful AuthResult.
     */
    data class Success(val idToken: String) : AuthResult

    /** The user closed the sign-in. */
    data object Cancelled : AuthResult

    /** The sign-in failed. */
    data object Failure : AuthResult
}
