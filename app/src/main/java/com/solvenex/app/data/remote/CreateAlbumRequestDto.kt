/*
 * Album-creation request body for kotlinx.serialization; only category and patient are required,
 * since tags default to an empty list and label and note to null.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class CreateAlbumRequestDto(
    val category: String,
    val patient: String,
    val tags: List<String> = emptyList(),
    val label: String? = null,
    val note: String? = null,
)
