/*
 * Shows the add-album tile as a grid item, and tapping it calls the view model's openAddAlbum.
 */
package com.solvenex.app.feature.patients

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.PatientDetailAddAlbumItem(viewModel: PatientDetailViewModel) {
    AddAlbumTile(onClick = { viewModel.openAddAlbum() })
}
