/*
 * Graphic status record; missing images decode as an empty list, and missing video as null.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class GraphicStatusDto(
    val status: String? = null,
    val images: List<GraphicImageDto> = emptyList(),
    val video: GraphicImageDto? = null,
)
