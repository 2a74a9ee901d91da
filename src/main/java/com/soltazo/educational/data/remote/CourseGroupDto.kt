/*
 * Describes one course with its display info and grouped lectures.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

/**
 * Only courseName is required, and decoding fails without it.
 */
@Serializable
data class CourseGroupDto(
    val courseName: String,
    val courseInfo: CourseInfoDto = CourseInfoDto(),
    val lectures: List<LectureGroupDto> = emptyList()
)
