/*
 * Describes a serialized exam schedule holding ExamDto entries, in which only id is required.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

/**
 * A missing timezone becomes Africa/Khartoum, and semester is the only nullable field.
 */
@Serializable
data class ExamScheduleDto(
    val id: String,
    val title: String = "",
    val batch: Int = 0,
    val specialization: String = "",
    val semester: String? = null,
    val timezone: String = "Africa/Khartoum",
    val updatedAt: String = "",
    val exams: List<ExamDto> = emptyList(),
)
