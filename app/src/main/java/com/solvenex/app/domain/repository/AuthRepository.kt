/*
 * Exposes authentication, onboarding and selected-country state as flows, plus suspend calls for
 * login, password change and reset, country selection, marking onboarding complete and logout.
 */
package com.solvenex.app.domain.repository

import com.solvenex.app.core.common.AppResult
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val isAuthenticated: Flow<Boolean>

    /** True once onboarding has been completed. */
    val isOnboarded: Flow<Boolean>

    val selectedCountry: Flow<String?>

    suspend fun login(
        email: String,
        password: String,
    ): AppResult<Unit>

    suspend fun changePassword(
        currentPassword: String,
        newPassword: String,
    ): AppResult<Unit>

    suspend fun forgotPassword(email: String): AppResult<Unit>

    /**
     * Returns nothing, unlike the login and password calls, which wrap their outcome in AppResult.
     */
    suspend fun selectCountry(code: String)

    suspend fun setOnboarded()

    suspend fun logout()
}
