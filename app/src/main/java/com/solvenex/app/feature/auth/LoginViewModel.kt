/*
 * Keeps the sign-in form state in one StateFlow and runs the login call. Each field setter copies
 * the state with one change. login marks the state loading and calls AuthRepository, then clears
 * loading and either calls back or stores the error.
 */
package com.solvenex.app.feature.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/** What the sign-in screen shows: the two fields, the eye toggle, progress and the last error. */
data class LoginUiState(
    val email: String = "",
    val password: String = "",
    val passwordVisible: Boolean = false,
    val loading: Boolean = false,
    val error: String? = null,
)

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val auth: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    fun onEmail(value: String) = _state.update { it.copy(email = value) }

    fun onPassword(value: String) = _state.update { it.copy(password = value) }

    fun togglePasswordVisible() = _state.update { it.copy(passwordVisible = !it.passwordVisible) }

    /** The repository checks the fields and talks to the backend; onLoggedIn runs only on success. */
    fun login(onLoggedIn: () -> Unit) {
        // updateAndGet commits loading and the cleared error in one atomic step and returns that
        // state, so the request reads the values just committed.
        val s = _state.updateAndGet { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // Only the email is trimmed; spaces at either end of a password are sent as typed.
            when (val r = auth.login(s.email.trim(), s.password)) {
                is AppResult.Success -> {
                    _state.update { it.copy(loading = false) }
                    // Loading is cleared before the callback runs, so the state is settled if the
                    // callback navigates away.
                    onLoggedIn()
                }
                is AppResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }
}
