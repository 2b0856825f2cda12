package com.solvenex.app.domain.model

/**
 * Patient — the unified domain model shared across the app.
 */
data class Patient(
    val id: String,
    val fullName: String,
    val mobileNumber: String,
    val country: String,
    val age: Int?,
    val avatarUrl: String?,
    val tags: List<String>,
    val category: AlbumCategory?,
    val albumCount: Int,
    val photoCount: Int,
    val lastUpdated: String,
    val isNew: Boolean = false,
    val syncRatio: Float = 1f
)
