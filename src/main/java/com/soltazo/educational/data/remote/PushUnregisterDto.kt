/*
 * Serializable payload whose single field is the push token to unregister.
 */
package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class PushUnregisterDto(val token: String)
