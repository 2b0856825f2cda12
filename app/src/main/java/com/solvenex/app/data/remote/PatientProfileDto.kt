/*
 * Models a JSON object with two optional string fields, for decoding with kotlinx.serialization.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON that omits either key still decodes.
 */
@Serializable
data class PatientProfileDto(
    val media: String? = null,
    @SerialName("presigned_url")
    val presignedUrl: String? = null
)
