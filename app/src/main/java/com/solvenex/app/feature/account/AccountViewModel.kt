/*
 * Loads the profile once, when the view model is created, and publishes it through a read-only
 * StateFlow; it also runs logout. The init coroutine replaces the starting loading state exactly
 * once. Any result other than success leaves the profile null with loading false, so observers
 * cannot tell a failed load from a missing profile.
 */
package com.solvenex.app.feature.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.repository.AuthRepository
import com.solvenex.app.domain.repository.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AccountViewModel @Inject constructor(
    private val profileRepo: ProfileRepository,
    private val auth: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(AccountUiState())
    val state: StateFlow<AccountUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // The safe cast turns every non-success result into null instead of surfacing an
            // error.
            val profile = (profileRepo.getProfile() as? AppResult.Success)?.data
            _state.update { it.copy(loading = false, profile = profile) }
        }
    }

    /**
     * onDone runs inside the viewModelScope coroutine, only after auth.logout() returns; if the
     * scope is cancelled first, onDone is never called.
     */
    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            auth.logout()
            onDone()
        }
    }
}
