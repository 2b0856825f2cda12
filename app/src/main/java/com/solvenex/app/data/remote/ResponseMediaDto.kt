/*
 * Decodes a JSON object that must hold a media_id key; a missing status or job_id becomes null.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseMediaDto(
    @SerialName("media_id") val mediaId: String,
    val status: String? = null,
    @SerialName("job_id") val jobId: String? = null
)
