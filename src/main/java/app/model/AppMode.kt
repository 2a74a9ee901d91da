package app.model

/** The app's colour mode: the system's, or always light, or always dark. */
enum class AppMode {
    SYSTEM,
    LIGHT,
    DARK,
}
