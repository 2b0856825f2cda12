/*
 * Runs the patient list screen. It loads patients from the repository for the current search text
 * and passes the upload manager's tasks through unchanged. Typed text updates the state at once
 * but reaches the repository only after a 300 ms pause, through a debounced flow collected from
 * init. Searches, pull refreshes and resume reloads all call the same repository method and fold
 * the result into one state flow.
 */
package com.solvenex.app.feature.patients

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.upload.UploadManager
import com.solvenex.app.data.upload.UploadTask
import com.solvenex.app.domain.repository.PatientRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PatientsViewModel @Inject constructor(
    private val repo: PatientRepository,
    uploadManager: UploadManager
) : ViewModel() {

    /**
     * Every change goes through update, so coroutines finishing at different times each copy from
     * the latest state.
     */
    private val _state = MutableStateFlow(PatientsUiState())
    val state: StateFlow<PatientsUiState> = _state.asStateFlow()

    val uploads: StateFlow<List<UploadTask>> = uploadManager.tasks

    private val _query = MutableStateFlow("")

    // The load in flight; a newer load cancels it so an older answer can't overwrite a newer one.
    private var loadJob: Job? = null

    // The initial load already runs in init, so the first resume does not reload.
    private var skipFirstResume = false

    init {
        load(query = null)
        viewModelScope.launch {
            // Only text left unchanged for 300 ms reaches load, so typing "a", "ab", "abc" quickly
            // starts one load for "abc"; blank text loads the unfiltered list.
            _query.debounce(300).collect { q -> load(query = q.ifBlank { null }) }
        }
        skipFirstResume = true
    }

    fun onQueryChange(q: String) {
        _state.update { it.copy(query = q) }
        _query.value = q
    }

    fun load(query: String?) {
        // The old error is cleared before starting; on Error the previous patient list stays
        // shown.
        _state.update { it.copy(loading = true, error = null) }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            when (val r = repo.getPatients(query)) {
                is AppResult.Success -> _state.update { it.copy(loading = false, patients = r.data) }
                is AppResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    fun onPullRefresh() {
        // Repeated pulls are ignored while one is running; both result branches clear the flag
        // again.
        if (_state.value.refreshing) return
        _state.update { it.copy(refreshing = true) }

        viewModelScope.launch {
            // The query is read when the refresh starts, so it uses the text typed so far even
            // before the debounce fires.
            val q = _state.value.query.ifBlank { null }
            when (val r = repo.getPatients(q)) {
                is AppResult.Success -> _state.update { it.copy(refreshing = false, patients = r.data) }
                is AppResult.Error -> _state.update { it.copy(refreshing = false, error = r.message) }
            }
        }
    }

    fun onScreenResumed() {
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }

        // This reload is quiet: no progress flag is set, and a failure leaves the current list and
        // error as they were.
        viewModelScope.launch {
            val q = _state.value.query.ifBlank { null }
            when (val r = repo.getPatients(q)) {
                is AppResult.Success -> _state.update { it.copy(patients = r.data) }
                is AppResult.Error -> Unit
            }
        }
    }
}
