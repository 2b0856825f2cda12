package com.solvenex.app.domain.model

/**
 * MediaItem — the decoded, display-ready form of a media asset.
 */
data class MediaItem(
    val id:          String,
    val location:    MediaLocation,
    val angle:       String? = null,
    val thumbnailUrl: String? = null,
    val localUri:    String? = null,
    val mimeType:    String = "image/jpeg",
    val sizeBytes:   Long = 0L,
    val createdAt:   String = "",
    val sync:        SyncState = SyncState.SYNCED
)
