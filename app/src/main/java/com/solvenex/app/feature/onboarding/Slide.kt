/*
 * Data for one onboarding slide: a title, body text, an icon and a list of colors.
 */
package com.solvenex.app.feature.onboarding

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class Slide(
    val title: String,
    val body: String,
    val icon: ImageVector,
    val colors: List<Color>,
)
