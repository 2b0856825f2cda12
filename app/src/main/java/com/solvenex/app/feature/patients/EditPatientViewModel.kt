/*
 * Loads one patient, picked by the patientId navigation argument, and exposes load and save
 * progress through one state flow. The init block fetches the patient into state. save() marks
 * saving, uploads a new photo if one is given, and then updates name, mobile and age, finishing
 * with either saved or an error message. The field update runs only after the photo step succeeds
 * or is skipped.
 */
package com.solvenex.app.feature.patients

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.repository.PatientRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class EditPatientViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val patientRepo: PatientRepository,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException while the view model is built if the saved state
     * has no patientId.
     */
    private val patientId: String = checkNotNull(savedStateHandle["patientId"])

    private val _state = MutableStateFlow(EditPatientUiState())
    val state: StateFlow<EditPatientUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs once per view model; both outcomes clear loading so the screen never stays in
            // loading.
            when (val r = patientRepo.getPatient(patientId)) {
                is AppResult.Success -> _state.update { it.copy(loading = false, patient = r.data) }
                is AppResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }

    fun save(name: String, mobile: String, age: Int?, photoUri: String?) {
        // Clearing error here drops any message left by an earlier failed attempt before the new
        // one starts.
        _state.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // 1. If a new photo was picked, upload it first.
            if (photoUri != null) {
                when (val p = patientRepo.setPatientPhoto(patientId, photoUri)) {
                    is AppResult.Success -> Unit
                    is AppResult.Error -> {
                        _state.update { it.copy(saving = false, error = "Photo upload failed: ${p.message}") }
                        // Returning here skips the field update, so a failed photo upload leaves
                        // name, mobile and age unsaved.
                        return@launch
                    }
                }
            }
            // 2. Save the name/phone/age.
            when (val u = patientRepo.updatePatient(patientId, name, mobile, age)) {
                is AppResult.Success -> _state.update { it.copy(saving = false, saved = true) }
                is AppResult.Error -> _state.update { it.copy(saving = false, error = u.message) }
            }
        }
    }
}
