package com.soltazo.educational.data.remote

import kotlinx.serialization.Serializable

/** Serializable object with no fields. */
@Serializable
class EmptyDto
