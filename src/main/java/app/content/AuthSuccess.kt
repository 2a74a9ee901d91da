package app.content

/**
 * Holds the idToken of a successful AuthResult.
 */
data class Success(val idToken: String) : AuthResult
