/*
 * Provides authentication backed only by local preferences. Login checks the inputs, waits on
 * fakeLatency, and on success stores fixed token strings. isAuthenticated follows whether a token
 * is stored, so saving tokens flips it to true and logout's clearTokens flips it back. Onboarding
 * and country state pass straight through to prefs.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.local.AppPreferences
import com.solvenex.app.domain.repository.AuthRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Offline/demo implementation of [AuthRepository] (no backend required).
 *
 * Accepts any email containing "@" + non-blank password, simulates network latency,
 * and persists a fake session to [AppPreferences].
 */
@Singleton
class MockAuthRepository @Inject constructor(
    private val prefs: AppPreferences,
) : AuthRepository {

    /**
     * A null token and an empty token both count as signed out.
     */
    override val isAuthenticated: Flow<Boolean> =
        prefs.authToken.map { !it.isNullOrEmpty() }

    override val isOnboarded: Flow<Boolean> = prefs.isOnboarded

    override val selectedCountry: Flow<String?> = prefs.country

    override suspend fun setOnboarded() {
        prefs.setOnboarded()
    }

    override suspend fun selectCountry(code: String) {
        prefs.setCountry(code)
    }

    override suspend fun login(email: String, password: String): AppResult<Unit> {
        fakeLatency()
        // Blank fields are checked first, so a blank email gets the "enter" message rather than
        // the format one. For example, "abc" with password "x" fails only the "@" check.
        return when {
            email.isBlank() || password.isBlank() ->
                AppResult.Error("Please enter your email and password.")
            !email.contains("@") ->
                AppResult.Error("That email doesn't look right.")
            else -> {
                prefs.saveTokens("mock-access-token", "mock-refresh-token")
                AppResult.Success(Unit)
            }
        }
    }

    /**
     * The email is ignored, so this returns Success after the delay.
     */
    override suspend fun forgotPassword(email: String): AppResult<Unit> {
        fakeLatency()
        return AppResult.Success(Unit)
    }

    override suspend fun changePassword(currentPassword: String, newPassword: String): AppResult<Unit> {
        fakeLatency()
        return AppResult.Success(Unit)
    }

    override suspend fun logout() {
        prefs.clearTokens()
    }
}
