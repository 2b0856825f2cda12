/*
 * Shows an optional prompt field whose text always comes from the shared UI state; each edit goes
 * to onPrompt, and the field shows the change only after the view model writes prompt back into
 * that state.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solvenex.app.core.designsystem.AfterXTextField

/** Optional prompt text field bound to [AiStudioViewModel.onPrompt]. */
internal class PromptFieldItem(
    private val viewModel: AiStudioViewModel,
    private val state: State<AiStudioUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AfterXTextField(
            value = state.value.prompt,
            onValueChange = viewModel::onPrompt,
            placeholder = "Optional prompt — describe the look…",
        )
    }
}
