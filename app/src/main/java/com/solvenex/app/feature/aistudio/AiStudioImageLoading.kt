package com.solvenex.app.feature.aistudio

import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Nothing is drawn while the image is loading.
@Composable
internal fun SubcomposeAsyncImageScope.AiStudioImageLoading(
    state: AsyncImagePainter.State.Loading,
) {
}
