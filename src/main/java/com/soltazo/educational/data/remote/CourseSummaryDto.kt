/*
 * Serializable course summary with a required course name, plus course info and string-keyed
 * semester counts that default when absent.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CourseSummaryDto(
    val courseName: String,
    val courseInfo: CourseInfoDto = CourseInfoDto(),
    val semesters: Map<String, SemesterCountDto> = emptyMap(),
)
