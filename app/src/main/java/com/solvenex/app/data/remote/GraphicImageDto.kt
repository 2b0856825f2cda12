/*
 * Wraps one image URL decoded from JSON; a missing url key decodes as null.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class GraphicImageDto(
    val url: String? = null,
)
