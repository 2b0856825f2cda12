package com.solvenex.app.domain.model

/** An album category. */
data class AlbumCategory(
    val id: String,
    val name: String,
    val slug: String,
    val svgPath: String? = null,
)
