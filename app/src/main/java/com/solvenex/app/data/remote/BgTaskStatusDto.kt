package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

/**
 * A background task's state, sent unwrapped: message carries the state ("Completed", "failed",
 * "nsfw" or a pending word) and result the face matches once the task is done.
 */
@Serializable
data class BgTaskStatusDto(
    val result: List<FaceMatchDto>? = null,
    val message: String? = null,
)
