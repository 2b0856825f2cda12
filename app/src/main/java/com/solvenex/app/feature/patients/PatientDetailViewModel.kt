/*
 * Backs the patient detail screen with one PatientDetailUiState flow, which every action rewrites
 * through update. Initial load, resume reloads and pull-to-refresh each fetch the patient and then
 * the albums. Only the album result decides success or failure; a failed patient fetch just leaves
 * the patient empty or unchanged. The add-album flow opens a dialog, loads categories lazily,
 * creates an album and publishes its id until consumeCreatedAlbum clears it.
 */
package com.solvenex.app.feature.patients

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.repository.AlbumRepository
import com.solvenex.app.domain.repository.PatientRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PatientDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val patientRepo: PatientRepository,
    private val albumRepo: AlbumRepository,
) : ViewModel() {

    /**
     * Throws IllegalStateException at construction when the navigation arguments carry no
     * patientId, so every later call uses it unchecked.
     */
    private val patientId: String = checkNotNull(savedStateHandle["patientId"])

    private val _state = MutableStateFlow(PatientDetailUiState())
    val state: StateFlow<PatientDetailUiState> = _state.asStateFlow()

    // The initial load already runs in init, so the first resume after
    // creation is skipped instead of fetching everything a second time.
    private var skipFirstResume = false

    /**
     * Construction finishes before the screen can call onScreenResumed, so setting the flag after
     * load still makes the first resume a no-op.
     */
    init {
        load()
        skipFirstResume = true
    }

    fun onScreenResumed() {
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }
        // The getPatients(null) result is discarded. An album failure leaves the state untouched,
        // with no loading or error flag. A failed patient fetch keeps the previous patient.
        viewModelScope.launch {
            patientRepo.getPatients(null)
            val patient = (patientRepo.getPatient(patientId) as? AppResult.Success)?.data
            when (val result = albumRepo.getAlbums(patientId)) {
                is AppResult.Success -> _state.update {
                    it.copy(patient = patient ?: it.patient, albums = result.data)
                }
                is AppResult.Error -> Unit
            }
        }
    }

    fun openAddAlbum() {
        _state.update { it.copy(showAddDialog = true, createError = null) }
        // Categories are fetched only while the list is empty; a failed fetch leaves it empty, so
        // the next open tries again.
        if (_state.value.categories.isEmpty()) {
            viewModelScope.launch {
                (albumRepo.getCategories() as? AppResult.Success)?.data?.let { categories ->
                    _state.update { it.copy(categories = categories) }
                }
            }
        }
    }

    fun dismissAddAlbum() {
        _state.update { it.copy(showAddDialog = false, creating = false, createError = null) }
    }

    fun createAlbum(categorySlug: String) {
        // The creating flag blocks a second submit while a request is in flight, for example a
        // double tap on a category.
        if (_state.value.creating) return
        _state.update { it.copy(creating = true, createError = null) }
        viewModelScope.launch {
            when (val result = albumRepo.createAlbum(patientId, categorySlug, null, emptyList())) {
                is AppResult.Success -> {
                    // Albums are re-fetched after creation. If that fetch fails the old list
                    // stays, yet the dialog still closes and the new id is still published.
                    val albums = (albumRepo.getAlbums(patientId) as? AppResult.Success)?.data
                    _state.update {
                        it.copy(
                            albums = albums ?: it.albums,
                            creating = false,
                            showAddDialog = false,
                            createdAlbumId = result.data.id,
                        )
                    }
                }
                is AppResult.Error -> _state.update {
                    it.copy(creating = false, createError = result.message)
                }
            }
        }
    }

    /**
     * createdAlbumId works as a one-shot event: clearing it after the screen handles it keeps the
     * same id from being acted on twice.
     */
    fun consumeCreatedAlbum() {
        _state.update { it.copy(createdAlbumId = null) }
    }

    fun onPullRefresh() {
        // Ignores pulls while one refresh runs; both outcomes reset refreshing, so the indicator
        // stops either way.
        if (_state.value.refreshing) return
        _state.update { it.copy(refreshing = true) }
        viewModelScope.launch {
            val patient = (patientRepo.getPatient(patientId) as? AppResult.Success)?.data
            when (val result = albumRepo.getAlbums(patientId)) {
                is AppResult.Success -> _state.update {
                    it.copy(
                        refreshing = false,
                        patient = patient ?: it.patient,
                        albums = result.data,
                    )
                }
                is AppResult.Error -> _state.update {
                    it.copy(refreshing = false)
                }
            }
        }
    }

    fun load() {
        // Unlike refresh and resume, load writes the fetched patient even when it is null, so a
        // failed patient fetch clears it; only an album failure sets error.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            val patient = (patientRepo.getPatient(patientId) as? AppResult.Success)?.data
            when (val result = albumRepo.getAlbums(patientId)) {
                is AppResult.Success -> _state.update {
                    it.copy(loading = false, patient = patient, albums = result.data)
                }
                is AppResult.Error -> _state.update {
                    it.copy(loading = false, patient = patient, error = result.message)
                }
            }
        }
    }
}
