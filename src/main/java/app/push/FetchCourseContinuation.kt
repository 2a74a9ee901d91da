/*
 * Fetches a course's lectures or notifications through service.api. Any response not marked
 * successful is rejected by require with IllegalArgumentException.
 */
package app.push

import com.soltazo.educational.data.remote.CourseGroupDto
import com.soltazo.educational.data.remote.LectureGroupDto
import com.soltazo.educational.data.remote.NotificationsDto

suspend fun fetchCourse(service: CachedRepository, courseId: String): CourseGroupDto {
    val api = service.api
    val response = api.courseLectures(courseId)
    require(response.success && response.course != null) { "invalid course response" }
    val course = response.course

    return CourseGroupDto(
        courseName = course.courseName,
        courseInfo = course.courseInfo,
        lectures = course.lectures.map { lecture ->
            LectureGroupDto(
                title = lecture.title,
                semester = lecture.semester,
                description = lecture.description,
                formats = lecture.formats.filter {
                    // A format is kept only with a non-blank id, a url containing the download
                    // path and a viewUrl containing the view path.
                    it.id.isNotBlank() &&
                            it.url.contains("/files/download/") &&
                            it.viewUrl.contains("/files/view/")
                }
            )
        }.filter { it.formats.isNotEmpty() && it.title.isNotBlank() }
    )
}


/**
 * A null courseId is passed to the API unchanged, and the successful response is returned as
 * received.
 */
suspend fun fetchNotifications(service: CachedRepository, courseId: String?): NotificationsDto {
    val response = service.api.notifications(courseId)
    require(response.success) { "invalid notifications response" }
    return response
}
