/*
 * Holds one composable lambda that draws a back arrow tinted with the primary text color; as an
 * object property, it is built once and every caller shares that same instance.
 */
package com.solvenex.app.feature.activity

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.solvenex.app.core.designsystem.AfterXTextPrimary

/**
 * Back-arrow icon used on the activity screen.
 */
internal object ComposableSingletonsActivityScreenKt {
    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = AfterXTextPrimary,
        )
    }
}
