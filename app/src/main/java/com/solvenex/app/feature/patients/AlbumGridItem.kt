/*
 * Renders the album at a grid index as a tile whose click reports that album's id.
 */
package com.solvenex.app.feature.patients

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.solvenex.app.domain.model.Album

@Composable
internal fun LazyGridItemScope.AlbumGridItem(
    items: List<Album>,
    index: Int,
    onOpenAlbum: (String) -> Unit,
) {
    // The index must lie within items, or this lookup throws.
    val album = items[index]
    AlbumTile(album = album, onClick = { onOpenAlbum(album.id) })
}
