package app.onboarding

/** Which registration the welcome form is filling: a student of a batch or an outside visitor. */
internal enum class RegistrationMode {
    STUDENT,
    VISITOR,
}
