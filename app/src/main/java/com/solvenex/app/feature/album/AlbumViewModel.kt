/*
 * Drives the album screen: it loads one album, chosen by the navigation argument, into a single UI
 * state flow, together with AI templates and the category's angle and tag arguments. Upload
 * completions from the upload manager are filtered to this album. Each one is first added to the
 * media list straight away, then followed by a reload of the patient's albums and this album.
 * Every album written to state passes through applyOverrides. Pull-to-refresh and the post-upload
 * reload share one mutex.
 */
package com.solvenex.app.feature.album

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.upload.UploadManager
import com.solvenex.app.data.upload.UploadTask
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.repository.AiStudioRepository
import com.solvenex.app.domain.repository.AlbumRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class AlbumViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val albumRepo: AlbumRepository,
    private val aiRepo: AiStudioRepository,
    private val uploadManager: UploadManager,
) : ViewModel() {

    /**
     * checkNotNull throws when the view model is built without an "albumId" argument.
     */
    val albumId: String = checkNotNull(savedStateHandle["albumId"])

    private val _state = MutableStateFlow(AlbumUiState())
    val state: StateFlow<AlbumUiState> = _state.asStateFlow()

    /**
     * Passes the manager's task list through unfiltered, so it may include uploads for other
     * albums.
     */
    val uploads: StateFlow<List<UploadTask>> = uploadManager.tasks

    /**
     * The pull and the reload after an upload run one at a time: both refill the repository's
     * album cache, so an older answer must not land after a newer one.
     */
    private val reloading = Mutex()

    init {
        load()
        viewModelScope.launch {
            uploadManager.completed.collect { result ->
                if (result.albumId == albumId) {
                    // While the album is still null, the insert leaves state unchanged, and
                    // refresh returns early for lack of a patientId.
                    if (result.mediaId != null) {
                        // Show the uploaded item right away unless the album already contains it.
                        _state.update { st ->
                            val a = st.album ?: return@update st
                            // The id check stops a duplicate when a reload has already brought the
                            // item in.
                            if (a.media.any { it.id == result.mediaId }) st
                            else st.copy(album = a.copy(media = a.media + MediaItem(
                                id = result.mediaId,
                                location = result.location,
                                angle = result.angle,
                                localUri = result.localUri,
                                createdAt = "Just now",
                            )))
                        }
                    }
                    refresh()
                }
            }
        }
    }

    /**
     * Keeps overrides held by the upload manager visible after each server reload, until the
     * server copy catches up.
     */
    private fun applyOverrides(album: Album): Album = album.copy(
        media = album.media.map { item ->
            val loc = uploadManager.locationOverride(item.id) ?: item.location
            val local = uploadManager.localUriOverride(item.id)
            item.copy(location = loc, localUri = item.localUri ?: local)
        },
    )

    /**
     * A failed template fetch yields an empty list rather than an error; only the album result
     * decides loading and error.
     */
    fun load() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            val templates = (aiRepo.getTemplates() as? AppResult.Success)?.data.orEmpty()
            when (val r = albumRepo.getAlbum(albumId)) {
                is AppResult.Success -> {
                    _state.update { it.copy(loading = false, aiTemplates = templates, album = applyOverrides(r.data)) }
                    loadArgs(r.data.category?.slug)
                }
                is AppResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    private fun loadArgs(categorySlug: String?) {
        // Arguments load once per view model, so a later load with a different category keeps the
        // first set.
        if (_state.value.anglesBySlug.isNotEmpty()) return
        viewModelScope.launch {
            // On failure, angles and tags stay as they were. With duplicate slugs, associateBy
            // keeps the last argument.
            val args = (albumRepo.getAlbumArgs(categorySlug) as? AppResult.Success)?.data ?: return@launch
            _state.update {
                it.copy(
                    anglesBySlug = args.filter { arg -> arg.isAngle }.associateBy { arg -> arg.slug },
                    tags = args.filter { arg -> arg.isTag },
                )
            }
        }
    }

    fun onPullRefresh() {
        // The flag is set before launching, so a second call made before this one finishes returns
        // here.
        if (_state.value.refreshing) return
        _state.update { it.copy(refreshing = true) }
        viewModelScope.launch { reloading.withLock {
            val patientId = _state.value.album?.patientId
            // The result is ignored; the call is made only for its effect inside the repository.
            if (patientId != null) albumRepo.getAlbums(patientId)
            val templates = (aiRepo.getTemplates() as? AppResult.Success)?.data
            when (val r = albumRepo.getAlbum(albumId)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        refreshing = false,
                        album = applyOverrides(r.data),
                        aiTemplates = templates ?: it.aiTemplates,
                    )
                }
                is AppResult.Error -> _state.update { it.copy(refreshing = false, error = r.message) }
            }
        } }
    }

    /** Reloads the patient's albums, then this album. */
    private fun refresh() {
        val patientId = _state.value.album?.patientId ?: return
        viewModelScope.launch { reloading.withLock {
            albumRepo.getAlbums(patientId)
            val r = albumRepo.getAlbum(albumId)
            // Failures are silent, so the optimistically added item remains.
            if (r is AppResult.Success) {
                _state.update { it.copy(album = applyOverrides(r.data)) }
            }
        } }
    }

    fun uploadFromGallery(location: MediaLocation, uri: Uri) {
        uploadManager.enqueue(
            albumId = _state.value.album?.id ?: albumId,
            location = location,
            angle = null,
            uri = uri,
        )
    }

    fun toggleLayout() {
        _state.update { it.copy(gridLayout = !it.gridLayout) }
    }
}
