package app.onboarding2

/** The parts of the main screen the tour points at, one per page (OnboardingScreens.pages). */
enum class OnboardingTarget {
    HOME_HEADER,
    SEMESTER,
    TAB_COURSES,
    TAB_EXAMS,
    TAB_AI,
    TAB_SETTINGS,
}
