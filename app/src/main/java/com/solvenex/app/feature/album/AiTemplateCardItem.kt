/*
 * Draws the AI template card at one lazy-list index, looked up in the held template list, and
 * turns a tap on it into onOpenAiStudio.
 */
package com.solvenex.app.feature.album

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.Album

internal class AiTemplateCardItem(
    private val templates: List<AiTemplate>,
    private val onOpenAiStudio: (String) -> Unit,
    private val album: Album,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within templates, or the lookup throws.
        val template = templates[index]
        // Each card passes the album's id, not the template's, so every card opens the studio for
        // the same album.
        AiTemplateCard(template) { onOpenAiStudio(album.id) }
    }
}
