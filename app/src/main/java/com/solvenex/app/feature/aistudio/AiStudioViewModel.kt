/*
 * Runs a screen that generates AI images or video for one album. On creation it loads the
 * templates and the album's before and after photos into one state flow, and preselects the first
 * template and the first photo. The user picks a template, toggles source photos and edits a
 * prompt. generate then submits a request and polls its status until the request ends or the
 * polling budget runs out. The request id is kept in state so saveToAlbum can pass it to the
 * repository with the same album id.
 */
package com.solvenex.app.feature.aistudio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.model.GraphicRequestStatus
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.repository.AiStudioRepository
import com.solvenex.app.domain.repository.AlbumRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AiStudioViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: AiStudioRepository,
    private val albumRepo: AlbumRepository,
) : ViewModel() {

    /**
     * This is a navigation argument: checkNotNull throws IllegalStateException during construction
     * if it is missing, so later calls can rely on it.
     */
    private val albumId: String = checkNotNull(savedStateHandle.get<String>("albumId"))

    private val _state = MutableStateFlow(AiStudioUiState())
    val state: StateFlow<AiStudioUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // A failed load is swallowed: a template error gives an empty list and an album error
            // gives no photos, so the screen still leaves its loading state.
            val templates = (repo.getTemplates() as? AppResult.Success)?.data ?: emptyList()
            val album = (albumRepo.getAlbum(albumId) as? AppResult.Success)?.data
            // Keeps only media placed at BEFORE or AFTER that has a thumbnail or a local uri; for
            // example, an AFTER item with both null is dropped.
            val mediaItems = album?.media
                ?.filter { it.location == MediaLocation.BEFORE || it.location == MediaLocation.AFTER }
                ?.filter { (it.thumbnailUrl ?: it.localUri) != null }
                .orEmpty()
            _state.update {
                it.copy(
                    loading = false,
                    templates = templates,
                    selectedId = templates.firstOrNull()?.id,
                    sourcePhotos = mediaItems,
                    selectedMediaIds = mediaItems.firstOrNull()?.id?.let { setOf(it) }.orEmpty(),
                )
            }
        }
    }

    /**
     * Clears the earlier status, results, saved flag and error so that old output is not shown
     * against the newly chosen template.
     */
    fun select(id: String) = _state.update {
        it.copy(
            selectedId = id,
            status = null,
            resultUrls = emptyList(),
            resultVideoUrl = null,
            saved = false,
            error = null,
        )
    }

    /**
     * An empty selection is allowed here; generate is what rejects it.
     */
    fun toggleMedia(id: String) = _state.update {
        it.copy(
            selectedMediaIds = if (id in it.selectedMediaIds) {
                it.selectedMediaIds - id
            } else {
                it.selectedMediaIds + id
            },
        )
    }

    fun onPrompt(prompt: String) = _state.update { it.copy(prompt = prompt) }

    fun generate() {
        // The coroutine below submits this snapshot's media ids and prompt, so edits made after
        // the tap do not change the request.
        val s = _state.value
        // Does nothing when no template is selected, for example when the templates failed to
        // load.
        val id = s.selectedId ?: return
        if (s.selectedMediaIds.isEmpty()) {
            _state.update { it.copy(error = "Pick at least one source photo.") }
            return
        }
        _state.update {
            it.copy(
                generating = true,
                status = GraphicRequestStatus.QUEUED,
                resultUrls = emptyList(),
                resultVideoUrl = null,
                saved = false,
                error = null,
            )
        }
        viewModelScope.launch {
            // A blank prompt is sent as null.
            when (val r = repo.requestGeneration(id, albumId, s.selectedMediaIds.toList(), s.prompt.takeIf { it.isNotBlank() })) {
                is AppResult.Error -> _state.update { it.copy(generating = false, error = r.message) }
                is AppResult.Success -> {
                    val reqId = r.data
                    _state.update { it.copy(requestId = reqId) }
                    // Poll the request status until it reaches a terminal state.
                    repeat(40) {
                        // The wait comes before each check, so 40 rounds of 3 seconds give about
                        // two minutes before the timeout message.
                        delay(3_000)
                        val res = repo.getRequestStatus(reqId)
                        // A failed status fetch skips only this round, but it still counts toward
                        // the 40.
                        val req = (res as? AppResult.Success)?.data ?: return@repeat
                        _state.update { it.copy(status = req.status) }
                        if (req.isTerminal) {
                            _state.update {
                                it.copy(
                                    generating = false,
                                    resultUrls = req.imageUrls,
                                    resultVideoUrl = req.videoUrl,
                                    error = when (req.status) {
                                        // Any other terminal status leaves error null and shows
                                        // the results.
                                        GraphicRequestStatus.FAILED -> "Generation failed."
                                        GraphicRequestStatus.NSFW -> "Blocked: the result was flagged."
                                        GraphicRequestStatus.CANCELED -> "Request was canceled."
                                        else -> null
                                    },
                                )
                            }
                            // Leaves the whole coroutine, which skips the timeout message below.
                            return@launch
                        }
                    }
                    // Polling ran out without a terminal status.
                    _state.update { it.copy(generating = false, error = "Still processing — check AI Activity shortly.") }
                }
            }
        }
    }

    fun saveToAlbum() {
        // Only runs once a generation request has been accepted and its id stored.
        val reqId = _state.value.requestId ?: return
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            when (val r = repo.saveToAlbum(reqId, albumId)) {
                is AppResult.Success -> _state.update { it.copy(saving = false, saved = true) }
                is AppResult.Error -> _state.update { it.copy(saving = false, error = r.message) }
            }
        }
    }
}
