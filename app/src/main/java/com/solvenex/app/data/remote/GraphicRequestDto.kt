/*
 * Decodes a graphic request record; each field defaults to null, so missing keys still decode.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GraphicRequestDto(
    val id: String? = null,
    val status: String? = null,
    @SerialName("template_name") val templateName: String? = null,
)
