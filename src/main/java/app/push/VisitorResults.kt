package app.push

import com.soltazo.educational.data.remote.VisitorDto

/** Answer of [VisitorRepository.fetchCurrentVisitor]. */
sealed interface VisitorResult {
    /** No local session, or the server no longer knows it (401). */
    data object NotLoaded : VisitorResult
    data class Found(val visitor: VisitorDto) : VisitorResult
    /** The server could not be asked or gave an unusable answer. */
    data object Error : VisitorResult
}

/** Answer of [VisitorRepository.signInWithGoogle]. */
sealed interface GoogleSignInResult {
    data class Registered(val visitor: VisitorDto) : GoogleSignInResult
    /** A verified Google account with no visitor yet: its name and email seed the form. */
    data class NewProfile(val name: String, val email: String) : GoogleSignInResult
    data object Unavailable : GoogleSignInResult
    data object Unauthorized : GoogleSignInResult
    data object Error : GoogleSignInResult
}

/** Answer of [VisitorRepository.registerVisitor] and [VisitorRepository.updateProfile]. */
sealed interface RegisterResult {
    data class Registered(val visitor: VisitorDto) : RegisterResult
    data object RateLimited : RegisterResult
    /** The server rejected [field] ("name", "title", "phone", "google", "session"...). */
    data class Invalid(val field: String) : RegisterResult
    data object Error : RegisterResult
}
