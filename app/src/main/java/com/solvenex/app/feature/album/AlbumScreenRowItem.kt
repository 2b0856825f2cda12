/*
 * Renders one row of a three-column album grid. Across all rows, the first cell is an add tile,
 * the next cells show in-progress uploads, and the remaining cells show photos; leftover cells are
 * filled with empty space. Each cell's content is worked out from the row index plus the upload
 * and photo list sizes. Taps do not navigate directly: they write into shared MutableState holders
 * (chooser visibility, viewer start index) or launch the document picker.
 */
package com.solvenex.app.feature.album

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import com.solvenex.app.core.designsystem.AfterXSurfaceVariant
import com.solvenex.app.core.designsystem.shimmer
import com.solvenex.app.core.designsystem.stableImageRequest
import com.solvenex.app.data.upload.UploadTask
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation

internal class AlbumScreenRowItem(
    private val addLabel: String,
    private val addIcon: ImageVector,
    private val docPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val activeUploads: List<UploadTask>,
    private val photos: List<MediaItem>,
    private val tabState: MutableState<MediaLocation>,
    private val showChooser: MutableState<Boolean>,
    private val viewerStart: MutableState<Int>,
    private val state: State<AlbumUiState>
) {


    /**
     * The index parameter is the row number, not an item number. Each call lays out the three
     * cells that belong to that row.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            for (col in 0 until 3) {
                // This flattens the row and column into one grid position. For example, row 2,
                // column 1 gives cellIdx 7.
                val cellIdx = index * 3 + col
                when {
                    // Only grid position 0, in the first row, gets the add tile. What a tap does
                    // depends on the tab selected at the moment of the tap, not at composition.
                    cellIdx == 0 -> AddTile(addLabel, addIcon, Modifier.weight(1f)) {
                        when (tabState.value) {
                            // Documents open the system picker with the wildcard MIME pattern, so
                            // any file type can be chosen. Before and after tabs show a chooser
                            // through the shared flag instead, and other tabs ignore the tap.
                            MediaLocation.DOCUMENT -> docPicker.launch("*/*")
                            MediaLocation.BEFORE -> showChooser.value = true
                            MediaLocation.AFTER -> showChooser.value = true
                            else -> {}
                        }
                    }
                    // Upload tiles fill the slot(s) right after the add tile.
                    cellIdx in 1..activeUploads.size ->
                        UploadingTile(activeUploads[cellIdx - 1].progress, Modifier.weight(1f))
                    else -> {
                        // Subtracting the add tile and the upload tiles maps the grid position
                        // back to a photo index. For example, with 2 active uploads, cellIdx 3
                        // gives photoIdx 0.
                        val photoIdx = cellIdx - 1 - activeUploads.size
                        if (photoIdx in photos.indices) {
                            val photo = photos[photoIdx]
                            // The thumbnail URL is preferred, and the local URI is used only when
                            // there is no thumbnail. When both are null, the shimmer placeholder
                            // below is shown.
                            val model = photo.thumbnailUrl ?: photo.localUri
                            Box(modifier = Modifier.weight(1f)) {
                                // A fixed 3:4 aspect ratio keeps every tile the same height
                                // whether or not its image has loaded. The click stores photoIdx,
                                // which indexes photos rather than grid cells, as the viewer's
                                // starting position.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(3f / 4f)
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(AfterXSurfaceVariant)
                                        .clickable { viewerStart.value = photoIdx },
                                ) {
                                    if (model != null) {
                                        SubcomposeAsyncImage(
                                            model = stableImageRequest(model, photo.id),
                                            contentDescription = photo.angle,
                                            modifier = Modifier.fillMaxSize(),
                                            contentScale = ContentScale.Crop,
                                        ) {
                                            SubcomposeAsyncImageContent()
                                        }
                                    } else {
                                        // No image source yet → shimmer
                                        // skeleton instead of a flat empty box.
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .shimmer(RoundedCornerShape(14.dp))
                                        )
                                    }
                                    // The badge appears only for photos that have an angle slug.
                                    // The matching angle is looked up in the UI state map and may
                                    // be null when the slug is missing from it.
                                    val slug = photo.angle
                                    if (slug != null) {
                                        AngleBadge(
                                            slug = slug,
                                            angle = state.value.anglesBySlug[slug],
                                            modifier = Modifier
                                                .align(Alignment.BottomStart)
                                                .padding(6.dp),
                                        )
                                    }
                                }
                            }
                        } else {
                            // Grid positions past the last photo still take an equal-weight
                            // spacer, so a partly filled final row keeps its tiles the same width
                            // as full rows.
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}
