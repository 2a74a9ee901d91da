/*
 * Models the startup response that lists batches and semester names.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a response may omit any of them.
 */
@Serializable
data class BootstrapDto(
    val success: Boolean = false,
    val apiVersion: Int = 0,
    val batches: List<BatchDto> = emptyList(),
    val semesters: List<String> = emptyList(),
    val source: String = "mobile"
)
