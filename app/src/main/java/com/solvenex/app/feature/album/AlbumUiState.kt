package com.solvenex.app.feature.album

import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumArg

/** State of the album page: the album, its angle and tag arguments, AI templates and load flags. */
data class AlbumUiState(
    val album: Album? = null,
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val error: String? = null,
    val aiTemplates: List<AiTemplate> = emptyList(),
    /** Angle arguments (type image_angel) keyed by their slug, for the badges on photos. */
    val anglesBySlug: Map<String, AlbumArg> = emptyMap(),
    /** Tag arguments of the album's category, shown in the header. */
    val tags: List<AlbumArg> = emptyList(),
    val gridLayout: Boolean = true,
)
