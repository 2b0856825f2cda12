package com.solvenex.app.domain.model

/** A patient's album — a container of before/after media, optionally with a report. */
data class Album(
    val id: String,
    val patientId: String,
    val label: String?,
    val category: AlbumCategory?,
    val tags: List<String>,
    val note: String?,
    val createdAt: String,
    val hasReport: Boolean,
    val media: List<MediaItem>,
) {
    fun mediaIn(location: MediaLocation): List<MediaItem> = media.filter { it.location == location }
    /**
     * Counts are recomputed by filtering media on every access, not cached; items in other
     * locations count in neither.
     */
    val beforeCount: Int get() = mediaIn(MediaLocation.BEFORE).size
    val afterCount: Int get() = mediaIn(MediaLocation.AFTER).size
}
