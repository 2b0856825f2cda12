package com.solvenex.app.data.upload

import com.solvenex.app.domain.model.MediaLocation

/** Outcome of a finished upload, with the location and angle chosen for it. */
data class UploadResult(
    val albumId: String,
    val mediaId: String?,
    val location: MediaLocation,
    val localUri: String,
    val angle: String?,
)
