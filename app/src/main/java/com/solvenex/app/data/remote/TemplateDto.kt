package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Raw representation of a template entry returned from the remote API.
 */
@Serializable
data class TemplateDto(
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val preview: String? = null,
    val credits: Int? = null,
    @SerialName("output_format") val outputFormat: String? = null,
    @SerialName("num_images") val numImages: Int? = null,
    val type: String? = null
)
