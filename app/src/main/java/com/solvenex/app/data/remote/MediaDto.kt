/*
 * Describes one media item decoded from JSON, mapping snake_case keys onto camelCase properties.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any missing key still decodes.
 */
@Serializable
data class MediaDto(
    val id: String? = null,
    val mimetype: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("presigned_url") val presignedUrl: String? = null,
)
