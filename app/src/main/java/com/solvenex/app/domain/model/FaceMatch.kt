package com.solvenex.app.domain.model

/** One match in a face search, with its distance. */
data class FaceMatch(
    val id: String,
    val fullName: String,
    val mobile: String?,
    val distance: Double,
    val avatarUrl: String? = null,
)
