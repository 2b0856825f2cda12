/*
 * Holds the camera screen's state for one album location, loads framing templates for a category
 * when created, and turns each capture into a queued upload. Every action replaces the state
 * through atomic update calls. onCaptured reads the selected template's slug before advancing the
 * selection, so each upload carries the angle that was in use at capture, or null when no template
 * is selected.
 */
package com.solvenex.app.feature.camera

import android.net.Uri

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.upload.UploadManager
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.repository.AlbumRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CameraViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val albumRepo: AlbumRepository,
    private val uploadManager: UploadManager,
) : ViewModel() {

    /**
     * Navigation must supply albumId, or checkNotNull throws during construction.
     */
    private val albumId: String = checkNotNull(savedStateHandle.get<String>("albumId"))
    /**
     * Absent arguments fall back to the before location and the face category.
     */
    private val location: MediaLocation = MediaLocation.fromSlug(savedStateHandle["location"] ?: "before")
    private val category: String = savedStateHandle["category"] ?: "face"

    private val _state = MutableStateFlow(CameraUiState(location = location))
    val state: StateFlow<CameraUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val result = albumRepo.getFramingTemplates(category)
            // Any non-success result yields an empty list, and no error reaches the state.
            val templates = (if (result is AppResult.Success) result.data else null) ?: emptyList()
            _state.update { it.copy(templates = templates) }
        }
    }

    fun selectTemplate(index: Int) = _state.update { it.copy(selectedTemplateIndex = index) }
    fun toggleGhost() = _state.update { it.copy(ghostEnabled = !it.ghostEnabled) }
    fun setGhostOpacity(opacity: Float) = _state.update { it.copy(ghostOpacity = opacity) }
    fun toggleGrid() = _state.update { it.copy(gridEnabled = !it.gridEnabled) }

    fun onCaptured(localUri: String) {
        val angle = _state.value.selectedTemplate?.slug
        uploadManager.enqueue(albumId, location, angle, Uri.parse(localUri))
        _state.update {
            // Advances to the next template but stops at the last, e.g. index 2 of three stays 2;
            // with no templates it stays 0.
            val nextIndex = if (it.templates.isEmpty()) 0
            else (it.selectedTemplateIndex + 1).coerceAtMost(it.templates.lastIndex)
            it.copy(selectedTemplateIndex = nextIndex, lastCaptureCount = it.lastCaptureCount + 1)
        }
    }
}
