package com.solvenex.app.data.upload

import com.solvenex.app.domain.model.MediaLocation

/** One queued upload as shown in the album grid: its progress (0f..1f), status and failure reason. */
data class UploadTask(
    val id: String,
    val displayName: String,
    val albumId: String,
    val location: MediaLocation,
    val progress: Float = 0f,
    val status: UploadStatus = UploadStatus.UPLOADING,
    val errorMessage: String? = null,
)
