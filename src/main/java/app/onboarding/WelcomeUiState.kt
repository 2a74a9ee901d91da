package app.onboarding

/** UI state of the welcome / visitor registration screen. */
internal data class WelcomeUiState(
    /** Whether a Google sign-in is still required. */
    val googleRequired: Boolean,
    /** Google ID token, attached on submit. */
    val googleToken: String?,
    /** Email of the signed-in Google account. */
    val googleEmail: String,
    /** Student vs general-visitor registration branch. */
    val mode: RegistrationMode,
    /** Batch sent only when [mode] is [RegistrationMode.STUDENT]. */
    val batch: Int?,
    /** Student name (student branch). */
    val studentName: String,
    /** Visitor name (general-visitor branch). */
    val visitorName: String,
    /** "student" / "teacher" / "doctor". */
    val visitorTitle: String,
    val countryCode: String,
    /** Mobile number, without the country code. */
    val phone: String,
    /** Key of the field or failure to flag ("name", "title", "google", "rate", "network", ...). */
    val errorField: String?,
    val submitting: Boolean,
)
