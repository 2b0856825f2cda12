package com.solvenex.app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class RootViewModel @Inject constructor(
    authRepository: AuthRepository,
) : ViewModel() {

    /** Computes the initial route once both onboarding + auth flags have emitted. */
    val state: StateFlow<RootState> = combine(
        authRepository.isOnboarded,
        authRepository.isAuthenticated,
    ) { onboarded, authenticated ->
        val start = when {
            // Onboarding is checked first, so an authenticated user who is not onboarded still
            // starts at onboarding.
            !onboarded -> Routes.ONBOARDING
            !authenticated -> Routes.LOGIN
            else -> Routes.PATIENTS
        }
        // Any later emission of either flag yields a new Ready. StateFlow drops equal values, so
        // only a route change re-emits.
        RootState.Ready(start)
    }.stateIn(
        scope = viewModelScope,
        // Keep the upstream active for 5 seconds after the last subscriber leaves.
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = RootState.Loading,
    )
}
