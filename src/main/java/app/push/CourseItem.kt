package app.push

/**
 * One course of a semester in the course lists (built by [filterCoursesBySemester]).
 */
data class CourseItem(
    val lectures: Int,
    val files: Int,
    val name: String,
    val description: String,
    val color: String,
    val icon: String,
) {
    /** The course name is the course's id in routes and list keys. */
    val id: String get() = name

    companion object
}

/** Courses sorted by name, ignoring case. */
val COURSE_COMPARATOR: Comparator<CourseItem> = compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
