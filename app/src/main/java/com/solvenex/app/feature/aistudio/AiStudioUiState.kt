/*
 * Derived flags are recomputed from the stored fields on every access, so they never drift from
 * them.
 */
package com.solvenex.app.feature.aistudio

import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.GraphicRequestStatus
import com.solvenex.app.domain.model.MediaItem

/**
 * State of the AI Studio screen: template selection, source photos, prompt,
 * generation status, result and saving.
 */
data class AiStudioUiState(
    val loading: Boolean = true,
    val templates: List<AiTemplate> = emptyList(),
    val selectedId: String? = null,
    val sourcePhotos: List<MediaItem> = emptyList(),
    val selectedMediaIds: Set<String> = emptySet(),
    val prompt: String = "",
    val generating: Boolean = false,
    val status: GraphicRequestStatus? = null,
    val resultUrls: List<String> = emptyList(),
    val resultVideoUrl: String? = null,
    val requestId: String? = null,
    val saved: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
) {
    /**
     * Null when nothing is selected or the id matches no loaded template; if ids repeat, the first
     * match wins.
     */
    val selectedTemplate: AiTemplate? get() = templates.firstOrNull { it.id == selectedId }
    /**
     * True only with a template id, at least one chosen photo and no request running.
     */
    val canGenerate: Boolean get() = selectedId != null && selectedMediaIds.isNotEmpty() && !generating
    /**
     * A completed status is not enough on its own: at least one image URL or a video URL must also
     * be present.
     */
    val resultReady: Boolean get() = status == GraphicRequestStatus.COMPLETED &&
        (resultUrls.isNotEmpty() || resultVideoUrl != null)
}
