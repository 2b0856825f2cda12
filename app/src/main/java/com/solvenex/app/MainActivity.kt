/*
 * Hosts the whole UI in a single Compose tree. MainActivity installs the splash screen, lets its
 * base class inject it, and then sets content: MaterialTheme with a dark colour scheme built from
 * the design-system colours, wrapped around AfterXNavHost. The splash stays on screen until the
 * nav host calls onReady.
 */
package com.solvenex.app

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXOnPrimary
import com.solvenex.app.core.designsystem.AfterXOutline
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXPrimaryContainer
import com.solvenex.app.core.designsystem.AfterXOnPrimaryContainer
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXSurfaceVariant
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.navigation.AfterXNavHost
import dagger.hilt.android.AndroidEntryPoint

/**
 * Maps each Material slot to a palette colour; the text colours also serve as on-colours, so
 * onBackground and onSurface both use AfterXTextPrimary.
 */
private val AfterXColors = darkColorScheme(
    primary = AfterXPrimary,
    onPrimary = AfterXOnPrimary,
    primaryContainer = AfterXPrimaryContainer,
    onPrimaryContainer = AfterXOnPrimaryContainer,
    background = AfterXBackground,
    onBackground = AfterXTextPrimary,
    surface = AfterXSurface,
    onSurface = AfterXTextPrimary,
    surfaceVariant = AfterXSurfaceVariant,
    onSurfaceVariant = AfterXTextSecondary,
    outline = AfterXOutline,
    error = AfterXError,
)

/** Launcher activity: injected from ActivityC through Hilt_MainActivity; the splash stays until the first route is known. */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        var ready = false
        // installSplashScreen runs before super.onCreate, as the splash API expects. The condition
        // is checked again while frames are drawn, and it reads the local ready flag. Once the
        // onReady lambda sets that flag to true, the splash is dismissed.
        installSplashScreen().setKeepOnScreenCondition { !ready }
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = AfterXColors) {
                AfterXNavHost(onReady = { ready = true })
            }
        }
    }
}
