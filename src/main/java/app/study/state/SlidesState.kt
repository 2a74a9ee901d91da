package app.study.state

/**
 * A run of slides shown one at a time (FocusAction0Function kinds 24-26: retry and Next); [finished]
 * is set once Next passes the last slide. No screen of the app shows it yet.
 */
data class SlidesState(
    val index: Int = 0,
    val items: List<Any?> = emptyList(),
    val finished: Boolean = false,
)
