/*
 * Draws a circular avatar for a person's name. A gradient picked from the name's hash always fills
 * the circle. If a non-blank URL is given, Coil loads the photo over it, cropped to the circle. A
 * shimmer circle shows while the photo loads, and the initials come back if the load fails.
 * Passing a cache key sends the request through stableImageRequest; otherwise the bare URL string
 * is the model.
 */
package com.solvenex.app.core.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import kotlin.math.abs

/** Deterministic gradient palette chosen by hashing the name. */
private val avatarPalettes = listOf(
    listOf(Color(0xFF7C6FF0), Color(0xFF5B6CF0)),
    listOf(Color(0xFFE0657E), Color(0xFFB04FA8)),
    listOf(Color(0xFF42B9A5), Color(0xFF3A8FD0)),
    listOf(Color(0xFFE59A42), Color(0xFFD9655A)),
    listOf(Color(0xFF8E7BE0), Color(0xFF6558D6)),
    listOf(Color(0xFF4FB06A), Color(0xFF2E8FA8)),
)

private fun initials(name: String): String {
    // Splits only on single spaces, and the filter drops the empty pieces that runs of spaces
    // leave. For example, " ada  lovelace " yields ["ada", "lovelace"], which gives "AL".
    val parts = name.trim().split(" ").filter { it.isNotBlank() }
    return when {
        // An empty or all-space name shows "?".
        parts.isEmpty() -> "?"
        // A single word gives up to two letters, so "ada" becomes "AD" and "x" becomes "X".
        parts.size == 1 -> parts[0].take(2).uppercase()
        else -> (parts[0].take(1) + parts[1].take(1)).uppercase()
    }
}

/**
 * Circular avatar. Shows the photo at [imageUrl] if provided, otherwise a
 * gradient initials avatar. If the photo fails to load the initials stay.
 * [cacheKey], when set, pins the image to a stable Coil cache key.
 */
@Composable
fun InitialsAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: Dp = 56.dp,
    imageUrl: String? = null,
    cacheKey: String? = null,
) {
    // The remainder is taken before abs, so a negative hash gives -5..0, which abs folds into a
    // valid index; a hash of -7 gives -1 and then index 1.
    val palette = avatarPalettes[abs(name.hashCode() % avatarPalettes.size)]
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(Brush.linearGradient(palette)),
        contentAlignment = Alignment.Center,
    ) {
        // Kept as a lambda so the same initials Text serves both the no-URL branch and Coil's
        // error slot; the font is 34% of the size, about 19sp at 56dp.
        val fallback: @Composable () -> Unit = {
            Text(
                text = initials(name),
                color = Color.White,
                fontSize = (size.value * 0.34f).sp,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        // A blank URL is treated like a missing one.
        if (imageUrl != null && imageUrl.isNotBlank()) {
            SubcomposeAsyncImage(
                model = if (cacheKey != null) {
                    stableImageRequest(imageUrl, cacheKey)
                } else {
                    imageUrl
                },
                contentDescription = name,
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape),
                loading = {
                    Box(
                        Modifier
                            .size(size)
                            .shimmer(CircleShape),
                    )
                },
                error = { fallback() },
                contentScale = ContentScale.Crop,
            )
        } else {
            fallback()
        }
    }
}
