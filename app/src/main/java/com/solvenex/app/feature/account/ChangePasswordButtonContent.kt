/*
 * Builds button content that reads state.value when the content is composed, not when it is built.
 * While working is true it shows a small white spinner; otherwise it shows the label.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Returns a lambda instead of being composable itself, so the result can be passed straight to a
 * RowScope content slot.
 */
internal fun ChangePasswordButtonContent(
    state: State<SettingsUiState>,
): @Composable RowScope.() -> Unit = {
    if (state.value.working) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
    } else {
        Text("Update password", color = Color.White)
    }
}
