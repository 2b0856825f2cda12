/*
 * Draws a rounded, clickable thumbnail for a media item. The background is a gradient whose
 * colours come from the item's id. Over it goes the thumbnail or local image, or a faint face icon
 * when there is no usable source. A cloud icon shows the sync state for any item that is not
 * local-only, and a chip at the bottom-left shows the angle. The Box draws its children in order,
 * so the sync icon and the angle chip sit on top of the image.
 */
package com.solvenex.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudQueue
import androidx.compose.material.icons.outlined.Face
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.SyncState
import kotlin.math.abs

@Composable
fun PhotoThumb(
    media: MediaItem,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // Hashing the id gives every item a fixed hue, so a thumbnail keeps the same colours across
    // recompositions; for example, a hashCode of 725 gives 725 % 360 = 5.
    val hue = (abs(media.id.hashCode()) % 360).toFloat()
    // The second stop is 40 degrees further round the colour wheel and wraps past 360, so a hue of
    // 340 gives 20; it is also darker and more saturated than the first stop.
    val brush = Brush.linearGradient(
        listOf(
            Color.hsv(hue, 0.35f, 0.55f),
            Color.hsv((hue + 40) % 360f, 0.45f, 0.3f),
        ),
    )

    // A localUri is used only when thumbnailUrl is null. A blank thumbnailUrl is kept as it is and
    // then falls through to the placeholder below.
    val imageUrl = media.thumbnailUrl ?: media.localUri

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(brush)
            .clickable(onClick = onClick),
    ) {
        if (!imageUrl.isNullOrBlank()) {
            // The gradient stays behind the image, so it shows while the image loads.
            AsyncImage(
                model = imageUrl,
                contentDescription = media.angle,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // No image available — placeholder mark.
            Icon(
                imageVector = Icons.Outlined.Face,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(8.dp),
                tint = Color.White.copy(alpha = 0.35f),
            )
        }

        // Sync indicator — top-left.
        if (media.sync != SyncState.LOCAL_ONLY) {
            // SYNCED gets the filled check cloud in the synced colour; every other state except
            // LOCAL_ONLY gets the queued cloud in translucent white.
            Icon(
                imageVector = if (media.sync == SyncState.SYNCED) Icons.Filled.CloudDone else Icons.Filled.CloudQueue,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(6.dp),
                tint = if (media.sync == SyncState.SYNCED) AfterXCloudSynced else Color.White.copy(alpha = 0.8f),
            )
        }

        // Angle chip — bottom-left.
        media.angle?.let { angle ->
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(6.dp)
                    .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                // The same angle string is also the image's contentDescription.
                Text(angle, style = MaterialTheme.typography.labelMedium, color = Color.White)
            }
        }
    }
}
