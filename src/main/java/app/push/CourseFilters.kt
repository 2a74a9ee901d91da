/*
 * Turns course summaries into a sorted list of course items for one semester. Each course uses the
 * counts of the first semester key that VersionKeys.keysMatch accepts.
 */
package app.push

import app.content.VersionKeys
import com.soltazo.educational.data.remote.SummariesDto

fun filterCoursesBySemester(summaries: SummariesDto, semester: String): List<CourseItem> {
    return summaries.courses
        .mapNotNull { course ->
            val count = course.semesters.entries
                .firstOrNull { VersionKeys.keysMatch(it.key, semester) }
                ?.value
            // A course with no matching semester is dropped. So is one with zero or negative
            // lectures, even if its files count is positive.
            if (count == null || count.lectures <= 0) return@mapNotNull null
            CourseItem(
                lectures = count.lectures,
                files = count.files,
                name = course.courseName,
                description = course.courseInfo.description,
                color = course.courseInfo.color,
                icon = course.courseInfo.icon,
            )
        }
        .sortedWith(COURSE_COMPARATOR)
}
