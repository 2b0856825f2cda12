/*
 * Draws a filled history icon in the primary text colour, announced as "Activity".
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.solvenex.app.core.designsystem.AfterXTextPrimary

@Composable
internal fun AiStudioHistoryIcon() {
    // No modifier is passed, so the icon always uses the default Icon size.
    Icon(Icons.Filled.History, contentDescription = "Activity", tint = AfterXTextPrimary)
}
