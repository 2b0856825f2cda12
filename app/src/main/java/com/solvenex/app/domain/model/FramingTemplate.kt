package com.solvenex.app.domain.model

/**
 * FramingTemplate — a framing preset.
 */
data class FramingTemplate(
    val id:       String,
    val name:     String,
    val slug:     String,
    val category: String,
    val svgPath:  String? = null
)
