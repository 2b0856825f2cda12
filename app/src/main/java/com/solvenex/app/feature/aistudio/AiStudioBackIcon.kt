/*
 * Draws the back arrow, tinted with the design system's primary text colour.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solvenex.app.core.designsystem.AfterXTextPrimary

@Composable
internal fun AiStudioBackIcon() {
    // The auto-mirrored arrow flips in right-to-left layouts, and screen readers announce it as
    // "Back".
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = AfterXTextPrimary)
}
