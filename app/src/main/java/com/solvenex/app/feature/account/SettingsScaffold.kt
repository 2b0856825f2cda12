/*
 * Holds the frame and error line shared by the settings pages: SettingsPage puts the top bar above
 * the page's content, and SettingsError draws a message only when one is set.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXTopBar

/** The frame every settings page shares: top bar with Back, then the page's own content. */
@Composable
internal fun SettingsPage(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        AfterXTopBar(title = title, onBack = onBack)
        // Weight 1f gives the content all the height left under the top bar. The ColumnScope
        // receiver lets a child take weight of its own, as the recycle bin's loader does.
        Column(Modifier.weight(1f).padding(horizontal = 20.dp), content = content)
    }
}

/** The state's error message, when there is one. */
@Composable
internal fun SettingsError(error: String?) {
    error?.let {
        Text(it, color = AfterXError, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 8.dp))
    }
}
