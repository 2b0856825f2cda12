package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

/**
 * One entry of an album's medias: the media itself, where it sits in the album (before, after,
 * docs, 3d, ai) and its framing angle.
 */
@Serializable
data class AlbumMediaDto(
    val media: MediaDto? = null,
    val location: String? = null,
    val angel: String? = null,
)
