/*
 * Models an exams reply for kotlinx.serialization; every field has a default, so absent keys still
 * decode.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ExamsResponseDto(
    val success: Boolean = false,
    val now: String? = null,
    val version: String? = null,
    val schedules: List<ExamScheduleDto> = emptyList(),
    val clockOffsetMs: Long = 0,
)
