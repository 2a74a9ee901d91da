/*
 * Describes one serialized exam; room, dayAr and dayEn may be absent and then default to empty
 * strings.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class ExamDto(
    val id: String,
    val subject: String,
    val date: String,
    val start: String,
    val end: String,
    val room: String = "",
    val dayAr: String = "",
    val dayEn: String = "",
    val startsAt: String,
    val endsAt: String,
)
