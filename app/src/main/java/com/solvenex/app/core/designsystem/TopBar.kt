/*
 * Holds shared icon lambdas for back and overflow-menu slots, both tinted with the primary text
 * colour; the back arrow is auto-mirrored, so it flips in right-to-left layouts.
 */
package com.solvenex.app.core.designsystem

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val BackIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = AfterXTextPrimary)
}

internal val MenuIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.MoreVert, contentDescription = "Menu", tint = AfterXTextPrimary)
}
