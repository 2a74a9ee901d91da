/*
 * Serializable notifications response; absent fields decode as false and an empty list.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsDto(
    val success: Boolean = false,
    val notifications: List<NotificationDto> = emptyList(),
)
