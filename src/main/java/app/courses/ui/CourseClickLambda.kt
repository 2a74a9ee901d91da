package app.courses.ui

import app.push.CourseItem

/** The tap on a course card: opens the course by its name (kind 0 the courses list, 1 another list). */
class CourseClickLambda(
    @JvmField val onClick: (String) -> Unit,
    @JvmField val item: CourseItem,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        onClick(item.name)
    }
}
