/*
 * Draws the generate section of the AI studio list from one read of the shared AiStudioUiState and
 * picks one branch per recomposition. It shows progress while generating, a result block wired to
 * save and regenerate once a result is ready, and otherwise a generate button with an optional
 * credit cost and error text.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.PrimaryButton

/** Generate button with error, generating progress, or result block. */
internal class GenerateItem(
    private val viewModel: AiStudioViewModel,
    private val state: State<AiStudioUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val ui = state.value
        // Branches are checked in order, so generating takes precedence over a ready result.
        when {
            ui.generating -> GeneratingBlock(ui.status?.slug ?: "queued")
            ui.resultReady -> ResultBlock(ui, viewModel::saveToAlbum, viewModel::generate)
            else -> {
                // Zero or negative credits are dropped: 5 gives "Generate  ·  5 credits", while 0
                // or null gives just "Generate".
                val credits = ui.selectedTemplate?.credits?.takeIf { it > 0 }
                val creditText = if (credits != null) "  ·  $credits credits" else ""
                PrimaryButton(
                    text = "Generate$creditText",
                    onClick = viewModel::generate,
                    enabled = ui.canGenerate,
                )
                ui.error?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(it, color = AfterXError, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
