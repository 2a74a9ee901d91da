/*
 * Serializable log entry recording who acted, their optional batch, the action taken and its
 * details.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class LogDto(
    val userId: String,
    val userName: String,
    val userBatch: String? = null,
    val action: String,
    val details: String,
) {
    /**
     * Sets userId to the fixed value "app", so callers supply only the other four fields.
     */
    constructor(userName: String, userBatch: String?, action: String, details: String) : this(
        userId = "app",
        userName = userName,
        userBatch = userBatch,
        action = action,
        details = details,
    )
}
