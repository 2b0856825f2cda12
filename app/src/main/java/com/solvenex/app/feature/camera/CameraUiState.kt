/*
 * Immutable camera screen settings, replaced by copies on each view model update.
 */
package com.solvenex.app.feature.camera

import com.solvenex.app.domain.model.FramingTemplate
import com.solvenex.app.domain.model.MediaLocation

data class CameraUiState(
    val location: MediaLocation = MediaLocation.BEFORE,
    val templates: List<FramingTemplate> = emptyList(),
    val selectedTemplateIndex: Int = 0,
    val ghostEnabled: Boolean = true,
    val ghostOpacity: Float = 0.4f,
    val gridEnabled: Boolean = true,
    val lastCaptureCount: Int = 0,
) {
    /**
     * Evaluated on each construction or copy; null when out of range, e.g. index 0 with no
     * templates.
     */
    val selectedTemplate: FramingTemplate? = templates.getOrNull(selectedTemplateIndex)
}
