package com.solvenex.app.domain.model

/** An album argument, typed as an angle (image_angel) or a tag. */
data class AlbumArg(
    val id: String,
    val name: String,
    val slug: String,
    val type: String,
    val category: String,
    val svgPath: String? = null,
) {
    /**
     * Case-sensitive exact matches; any other type leaves both flags false.
     */
    val isAngle get() = type == "image_angel"
    val isTag get() = type == "tag"
}
