/*
 * Renders the "Templates" section heading inside a lazy list, with the same color, weight and
 * typography as the source photos heading.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solvenex.app.core.designsystem.AfterXTextPrimary

/**
 * Because of the LazyItemScope receiver, this can only be called within a lazy list item block.
 */
@Composable
internal fun LazyItemScope.TemplatesTitle() {
    Text(
        "Templates",
        color = AfterXTextPrimary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium,
    )
}
