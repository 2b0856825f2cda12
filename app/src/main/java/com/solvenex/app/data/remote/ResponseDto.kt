package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

// -------------------- Envelope --------------------
//
// Generic response wrapper: `result` carries the payload and `message` an
// optional server message; both may be absent.

@Serializable
data class ResponseDto<T>(
    val result: T? = null,
    val message: String? = null
)
