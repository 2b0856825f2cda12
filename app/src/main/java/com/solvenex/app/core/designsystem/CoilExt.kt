package com.solvenex.app.core.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest

/**
 * [ImageRequest] pinned to a stable memory+disk cache key, with crossfade.
 */
@Composable
fun stableImageRequest(data: String, cacheKey: String): ImageRequest =
    ImageRequest.Builder(LocalContext.current)
        .data(data)
        .memoryCacheKey(cacheKey)
        .diskCacheKey(cacheKey)
        .crossfade(true)
        .build()
