/*
 * Serializable holder whose fields are all nullable and default to null, so a missing key decodes
 * as null; svgPath maps from the svg_path key.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlbumArgDto(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val category: String? = null,
    val slug: String? = null,
    @SerialName("svg_path")
    val svgPath: String? = null,
)
