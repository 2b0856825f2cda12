/*
 * Draws one framing template of a lazy list as an angle chip, selected when its index matches the
 * state's.
 */
package com.solvenex.app.feature.camera

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solvenex.app.domain.model.FramingTemplate

internal class CameraTemplateItem(
    private val items: List<FramingTemplate>,
    private val state: CameraUiState,
    private val onSelectTemplate: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val template = items[index]
        // Taps report the index, so the callback must resolve it against this same list order.
        AngleChip(
            template = template,
            selected = index == state.selectedTemplateIndex,
            onClick = { onSelectTemplate(index) },
        )
    }
}
