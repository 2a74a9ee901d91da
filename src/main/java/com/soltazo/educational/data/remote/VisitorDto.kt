/*
 * Serializable visitor record; kind defaults to "visitor", while tourStatus and batch default to
 * null.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class VisitorDto(
    val name: String,
    val title: String,
    val tourStatus: String? = null,
    val kind: String = "visitor",
    val batch: Int? = null,
)
