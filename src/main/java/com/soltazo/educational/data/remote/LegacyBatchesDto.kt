/*
 * Serializable batch-list reply where missing keys give success false and no batches.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LegacyBatchesDto(
    val success: Boolean = false,
    val batches: List<LegacyBatchDto> = emptyList()
)
