package com.solvenex.app.feature.patients

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.shimmer

/**
 * Hoisted composable-lambda singletons for [PatientDetailScreen].
 */
object ComposableSingletonsPatientDetailScreenKt {
  /**
   * Label-only button content in AfterXTextSecondary. Because it takes RowScope, it fits a
   * Row-based slot such as a button's content.
   */
  internal val cancelLabel: @Composable RowScope.() -> Unit = { Text(text = "Cancel", color = AfterXTextSecondary) }

  // Shows the loaded image, or a shimmering placeholder until loading succeeds.
  internal val imageOrShimmer: @Composable SubcomposeAsyncImageScope.() -> Unit = { if (painter.state is AsyncImagePainter.State.Success) { SubcomposeAsyncImageContent() } else { Box(modifier = Modifier.fillMaxSize().shimmer(shape = RoundedCornerShape(18.dp))) } }
}
