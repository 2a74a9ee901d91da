/*
 * One list entry: a semester key and its course count.
 */
package app.semesters

data class SemesterRow(
    val key: String,
    val courses: Int
)
