/*
 * Draws the fallback for an image that fails to load: a 34 dp sparkle icon in translucent white.
 * As an extension on the Coil subcompose image scope, it can only be called inside that image's
 * content.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

@Composable
internal fun SubcomposeAsyncImageScope.AiStudioImageError(
    state: AsyncImagePainter.State.Error,
) = with(state) {
    // The same icon is drawn for every error state. A null content description marks it as
    // decorative, so screen readers skip it.
    Icon(
        Icons.Filled.AutoAwesome,
        contentDescription = null,
        modifier = Modifier.size(34.dp),
        tint = Color.White.copy(alpha = 0.85f),
    )
}
