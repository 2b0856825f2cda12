package com.solvenex.app.domain.model

/** One generation request in the AI Activity history. */
data class AiJob(
    val id: String,
    val templateName: String,
    val status: GraphicRequestStatus,
    /** Id of the album the request was made from, if any. */
    val album: String?,
    /** "yyyy/MM/dd", or empty when the server gave no date. */
    val createdDate: String,
    val savedOnCloud: Boolean,
    val mediaCount: Int,
)
