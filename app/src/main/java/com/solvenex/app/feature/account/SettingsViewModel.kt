/*
 * Holds one SettingsUiState for several settings screens and changes it as repository calls
 * complete. Each public method sets a busy flag at once, then starts a coroutine in viewModelScope
 * that calls one repository and turns the AppResult into a new copy of the state. Loads use
 * loading and replace a list. Mutations use working and, on success, remove the affected item from
 * the list already held instead of reloading it. Screens read state; a mutation only changes a
 * list that an earlier load has filled.
 */
package com.solvenex.app.feature.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.repository.AuthRepository
import com.solvenex.app.domain.repository.PatientRepository
import com.solvenex.app.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Drives Profile, Devices, Plans, Recycle Bin and Password flows. */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val profileRepo: ProfileRepository,
    private val patientRepo: PatientRepository,
    private val auth: AuthRepository,
) : ViewModel() {

    /**
     * All writes go through update, which applies each copy atomically so that overlapping
     * coroutines keep each other's changes.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    fun loadProfile() {
        // All four loads share one loading flag, so if two run at once, whichever finishes first
        // sets it false while the other is still pending.
        _state.update { it.copy(loading = true, error = null) }
        // If the ViewModel is cleared before the call returns, the coroutine is cancelled and
        // neither branch updates the state.
        viewModelScope.launch {
            when (val r = profileRepo.getProfile()) {
                is AppResult.Success -> _state.update {
                    it.copy(loading = false, profile = r.data)
                }
                is AppResult.Error -> _state.update {
                    // On failure the profile loaded earlier stays in the state, and only error is
                    // set.
                    it.copy(loading = false, error = r.message)
                }
            }
        }
    }

    fun loadDevices() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = profileRepo.getSessions()) {
                is AppResult.Success -> _state.update {
                    it.copy(loading = false, devices = r.data)
                }
                is AppResult.Error -> _state.update {
                    it.copy(loading = false, error = r.message)
                }
            }
        }
    }

    /**
     * Success removes every device whose id matches, and an unknown id leaves the list unchanged.
     * Unlike the loads, this method does not reset error, so an earlier message stays until a
     * later call clears it.
     */
    fun terminateSession(id: String) {
        _state.update { it.copy(working = true) }
        viewModelScope.launch {
            when (val r = profileRepo.terminateSession(id)) {
                is AppResult.Success -> _state.update { s ->
                    s.copy(
                        working = false,
                        devices = s.devices.filterNot { it.id == id },
                    )
                }
                is AppResult.Error -> _state.update {
                    it.copy(working = false, error = r.message)
                }
            }
        }
    }

    fun loadPlans() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = profileRepo.getPlans()) {
                is AppResult.Success -> _state.update {
                    it.copy(loading = false, plans = r.data)
                }
                is AppResult.Error -> _state.update {
                    it.copy(loading = false, error = r.message)
                }
            }
        }
    }

    fun loadRecycle() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            when (val r = patientRepo.getDeletedPatients()) {
                is AppResult.Success -> _state.update {
                    it.copy(loading = false, deleted = r.data)
                }
                is AppResult.Error -> _state.update {
                    it.copy(loading = false, error = r.message)
                }
            }
        }
    }

    /**
     * The filter runs inside update, so it acts on the list as it is when the result arrives. For
     * example, restoring id b from a list of a, b and c leaves a and c.
     */
    fun restore(id: String) {
        _state.update { it.copy(working = true) }
        viewModelScope.launch {
            when (val r = patientRepo.restorePatient(id)) {
                is AppResult.Success -> _state.update { s ->
                    s.copy(working = false, deleted = s.deleted.filterNot { it.id == id })
                }
                is AppResult.Error -> _state.update {
                    it.copy(working = false, error = r.message)
                }
            }
        }
    }

    /**
     * This works the same way as restore and differs only in the repository call. On failure the
     * item stays listed and the message goes into error.
     */
    fun deletePermanently(id: String) {
        _state.update { it.copy(working = true) }
        viewModelScope.launch {
            when (val r = patientRepo.deletePatientPermanently(id)) {
                is AppResult.Success -> _state.update { s ->
                    s.copy(working = false, deleted = s.deleted.filterNot { it.id == id })
                }
                is AppResult.Error -> _state.update {
                    it.copy(working = false, error = r.message)
                }
            }
        }
    }

    /**
     * Both passwords are passed unchanged to the repository, and no check is made here.
     */
    fun changePassword(current: String, new: String) {
        // done is set true only on success; a failure leaves it as it was.
        _state.update { it.copy(working = true, error = null) }
        viewModelScope.launch {
            when (val r = auth.changePassword(current, new)) {
                is AppResult.Success -> _state.update {
                    it.copy(working = false, done = true)
                }
                is AppResult.Error -> _state.update {
                    it.copy(working = false, error = r.message)
                }
            }
        }
    }
}
