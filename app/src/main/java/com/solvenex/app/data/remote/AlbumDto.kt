/*
 * Models an album for kotlinx.serialization, with an optional category and a list of media items.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; missing keys decode as null or an empty media list.
 */
@Serializable
data class AlbumDto(
    val id: String,
    val category: CategoryDto? = null,
    val user: String? = null,
    val patient: String? = null,
    val note: String? = null,
    val label: String? = null,
    @SerialName("generated_report")
    val generatedReport: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    val medias: List<AlbumMediaDto> = emptyList()
)
