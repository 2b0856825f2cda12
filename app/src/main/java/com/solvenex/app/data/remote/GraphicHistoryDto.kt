/*
 * Holds one graphic history record decoded from JSON, mapping snake_case keys to properties
 * through SerialName.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as null, false or an empty list.
 */
@Serializable
data class GraphicHistoryDto(
    val id: String? = null,
    val template: String? = null,
    @SerialName("template_name") val templateName: String? = null,
    val status: String? = null,
    @SerialName("album_id") val albumId: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("saved_on_cloud") val savedOnCloud: Boolean = false,
    val medias: List<String> = emptyList(),
)
