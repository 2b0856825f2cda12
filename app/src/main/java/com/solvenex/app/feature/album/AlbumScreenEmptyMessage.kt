/*
 * Shows a short secondary-colored line of text saying that the currently selected media tab has no
 * items. The text is built from the shared tab state, so it follows whichever tab is selected.
 */
package com.solvenex.app.feature.album

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.domain.model.MediaLocation

internal class AlbumScreenEmptyMessage(
    private val tabState: MutableState<MediaLocation>
) {


    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // Reading tabState.value during composition makes this text recompose when the tab
        // changes. The label is lowercased so it reads naturally in the middle of the sentence.
        Text(
            text = "No ${tabState.value.label.lowercase()} items yet.",
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = AfterXTextSecondary,
        )
    }
}
