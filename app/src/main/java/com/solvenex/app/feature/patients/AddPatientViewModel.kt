/*
 * Runs the add-patient flow through one StateFlow. scan moves to SCANNING, then to MATCH when the
 * repository returns face matches, to FORM when it returns none, or back to SCAN with an error.
 * create sends the form fields with the stored scan path and returns to FORM on failure.
 */
package com.solvenex.app.feature.patients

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
class AddPatientViewModel @Inject constructor(
    private val patientRepo: PatientRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AddPatientUiState())
    val state: StateFlow<AddPatientUiState> = _state.asStateFlow()

    fun scan(uri: String) {
        // Set before launching, so the UI shows SCANNING and clears any old error without waiting
        // for the repository.
        _state.update { it.copy(step = AddPatientStep.SCANNING, error = null) }
        viewModelScope.launch {
            when (val r = patientRepo.scanFace(uri)) {
                is AppResult.Success -> _state.update {
                    // For example, two matches lead to MATCH for review, while zero go straight to
                    // FORM. The path is kept for create.
                    it.copy(step = if (r.data.matches.isNotEmpty()) AddPatientStep.MATCH else AddPatientStep.FORM,
                        matches = r.data.matches, searchedFilePath = r.data.searchedFilePath)
                }
                is AppResult.Error -> _state.update { it.copy(step = AddPatientStep.SCAN, error = r.message) }
            }
        }
    }

    fun proceedToForm() = _state.update { it.copy(step = AddPatientStep.FORM, error = null) }

    /**
     * On success the step stays CREATING and only createdPatientId changes, so observers watch
     * that field to detect completion.
     */
    fun create(fullName: String, mobile: String, age: Int?) {
        _state.update { it.copy(step = AddPatientStep.CREATING, error = null) }
        viewModelScope.launch {
            // searchedFilePath is null if no scan has succeeded.
            when (val r = patientRepo.createPatient(
                fullName = fullName, mobile = mobile, age = age,
                searchedFilePath = _state.value.searchedFilePath,
            )) {
                is AppResult.Success -> _state.update { it.copy(createdPatientId = r.data.id) }
                is AppResult.Error -> _state.update { it.copy(step = AddPatientStep.FORM, error = r.message) }
            }
        }
    }
}
