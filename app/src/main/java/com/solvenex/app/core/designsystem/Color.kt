/*
 * Defines the app's dark theme as top-level Color tokens, grouped into surfaces, accent, text,
 * chips, feedback and status.
 */
package com.solvenex.app.core.designsystem

import androidx.compose.ui.graphics.Color

// Surfaces
val AfterXBackground = Color(0xFF0E0D16)
val AfterXSurface = Color(0xFF1B1930)
val AfterXSurfaceVariant = Color(0xFF2A2740)
val AfterXSurfaceElevated = Color(0xFF232043)

// Accent
val AfterXPrimary = Color(0xFF7C6FF0)
val AfterXPrimaryDim = Color(0xFF6558D6)
val AfterXOnPrimary = Color(0xFFFFFFFF)
val AfterXPrimaryContainer = Color(0xFF2E2A50)
val AfterXOnPrimaryContainer = Color(0xFFB9B2FF)

// Text
val AfterXTextPrimary = Color(0xFFF4F3FA)
val AfterXTextSecondary = Color(0xFF9A97B0)
val AfterXTextTertiary = Color(0xFF6E6B85)

// Chips & dividers
val AfterXChip = Color(0xFF322D5C)
val AfterXChipText = Color(0xFFB9B2FF)
val AfterXOutline = Color(0xFF302C4A)
val AfterXDivider = Color(0xFF26233D)

// Feedback
val AfterXError = Color(0xFFE05252)
val AfterXErrorContainer = Color(0x338B3A3A)

// Semantic status tokens
val AfterXSuccess = Color(0xFF4ADE9A)
val AfterXSuccessContainer = Color(0x332E5B4A)
val AfterXWarning = Color(0xFFF5B942)
/**
 * These two aliases must stay below the tokens they point to, because top-level vals in one file
 * initialize in declaration order; changing the primary or tertiary text colour also recolours the
 * cloud states.
 */
val AfterXCloudSynced = AfterXPrimary
val AfterXCloudPending = AfterXTextTertiary
