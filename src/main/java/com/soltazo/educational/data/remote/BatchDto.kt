/*
 * Serializable batch: id and number are required, name defaults to empty and semester to null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class BatchDto(
    val id: String,
    val number: Int,
    val name: String = "",
    val semester: String? = null
)
