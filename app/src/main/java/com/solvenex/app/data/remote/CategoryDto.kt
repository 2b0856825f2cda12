package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An album category; every field defaults to null.
 */
@Serializable
data class CategoryDto(
    val id: String? = null,
    val name: String? = null,
    val slug: String? = null,
    @SerialName("svg_path")
    val svgPath: String? = null,
)
