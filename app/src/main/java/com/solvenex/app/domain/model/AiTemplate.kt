package com.solvenex.app.domain.model

/**
 * An AI Studio template: a ready-made look the backend generates from an album's photos.
 *
 * [colorArgb] is the card's accent as a 0xAARRGGBB value (a Long, since such literals exceed Int);
 * [credits] is the cost of one generation and [outputFormat] is "image" or "video".
 */
data class AiTemplate(
    val id: String,
    val name: String,
    val previewUrl: String? = null,
    val isFavourite: Boolean = false,
    val isCustom: Boolean = false,
    val colorArgb: Long,
    val description: String? = null,
    val credits: Int = 0,
    val outputFormat: String = "image",
)
