/*
 * Serializable request body; only the template id is required.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted fields decode as null or an empty media list.
 */
@Serializable
data class MakeRequestDto(
    @SerialName("template_id") val templateId: String,
    @SerialName("album_id") val albumId: String? = null,
    val prompt: String? = null,
    val medias: List<String> = emptyList(),
)
