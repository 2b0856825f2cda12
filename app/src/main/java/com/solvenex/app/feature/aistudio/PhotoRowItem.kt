/*
 * Shows the album's source photos as a horizontal, selectable row, or a hint when the list is
 * empty. Selection lives in the view model: each tile checks whether its id is in selectedMediaIds
 * and toggles it through toggleMedia, and the row recomposes from the updated state.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.solvenex.app.core.designsystem.AfterXTextSecondary

/** Row of the album's source photos ([SourcePhoto]), or a hint when there are none. */
internal class PhotoRowItem(
    private val state: State<AiStudioUiState>,
    private val viewModel: AiStudioViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val ui = state.value
        if (ui.sourcePhotos.isEmpty()) {
            Text(
                "Add before/after photos to this album first — they feed the template.",
                color = AfterXTextSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            val sourcePhotos = ui.sourcePhotos
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Keys are photo ids, so tiles keep their identity when photos are added or
                // reordered; ids must be unique, because duplicate keys make the lazy list throw.
                items(
                    count = sourcePhotos.size,
                    key = { sourcePhotos[it].id },
                ) { i ->
                    val photo = sourcePhotos[i]
                    val selected = ui.selectedMediaIds.contains(photo.id)
                    // Keyed on view model and photo, the same click lambda is reused across
                    // recompositions instead of handing SourcePhoto a new one each time.
                    val toggle = remember(viewModel, photo) {
                        { viewModel.toggleMedia(photo.id) }
                    }
                    SourcePhoto(
                        item = photo,
                        selected = selected,
                        onClick = toggle,
                    )
                }
            }
        }
    }
}
