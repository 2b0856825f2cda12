/*
 * Holds ready-made composable lambdas, each of which calls one composable. Their types match the
 * slots they fill: plain icons, lazy list item content with a LazyItemScope receiver, and Coil's
 * loading and error callbacks, which take the painter state.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal val backIcon: @Composable () -> Unit = {
    AiStudioBackIcon()
}

internal val historyIcon: @Composable () -> Unit = {
    AiStudioHistoryIcon()
}

internal val templatesTitle: @Composable LazyItemScope.() -> Unit = {
    TemplatesTitle()
}

internal val sourcePhotosTitle: @Composable LazyItemScope.() -> Unit = {
    SourcePhotosTitle()
}

/**
 * As top-level values, these lambdas are created once, so every recomposition passes the same
 * instance.
 */
internal val imageLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    AiStudioImageLoading(it)
}

/**
 * Passes the error state through, so the fallback icon takes the place of the failed image.
 */
internal val imageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    AiStudioImageError(it)
}
