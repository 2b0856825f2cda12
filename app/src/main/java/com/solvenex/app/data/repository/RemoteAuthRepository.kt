/*
 * Exposes sign-in state as flows derived from AppPreferences and performs account actions against
 * AfterXApi, converting thrown exceptions into AppResult.Error. Screens observe isAuthenticated,
 * isOnboarded and selectedCountry, which change whenever login, logout, selectCountry or
 * setOnboarded write to the preferences.
 */
package com.solvenex.app.data.repository

import android.os.Build
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.local.AppPreferences
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.domain.repository.AuthRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Authentication backed by the remote API. Login persists the accessToken +
 * refreshToken via AppPreferences, seeds the country from the profile
 * (best-effort) and marks onboarding as done.
 *
 * Forgot password is stubbed and always succeeds.
 */
@Singleton
class RemoteAuthRepository @Inject constructor(
    private val api: AfterXApi,
    private val prefs: AppPreferences,
) : AuthRepository {

    /**
     * A null or empty token counts as signed out, so logout makes this flow emit false.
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
        // Whitespace-only input counts as blank and returns before any network call.
        if (email.isBlank() || password.isBlank()) {
            return AppResult.Error("Please enter your email and password.")
        }
        return runCatching {
            val login = api.login(
                email,
                password,
                "android",
                3,
                "Android " + Build.VERSION.RELEASE,
            )
            // This return exits login itself (runCatching is inline), so no tokens are saved and
            // onboarding is not set.
            val data = login.result ?: return AppResult.Error("Unexpected login response.")
            prefs.saveTokens(data.accessToken, data.refreshToken)

            // Best-effort: seed country from the profile; failures are ignored.
            runCatching {
                // The inner runCatching keeps a failed profile fetch or country write from turning
                // an already-saved login into an error.
                val c = api.getProfile().result?.country
                if (!c.isNullOrBlank()) prefs.setCountry(c)
            }

            // Reached only if api.login and saveTokens succeeded; an exception from either becomes
            // AppResult.Error carrying errorMessage().
            prefs.setOnboarded()
        }.fold(
            onSuccess = { AppResult.Success(Unit) },
            onFailure = { AppResult.Error(it.errorMessage(), it) },
        )
    }

    /**
     * The API response is ignored: only whether the call threw decides Success or Error.
     */
    override suspend fun changePassword(currentPassword: String, newPassword: String): AppResult<Unit> =
        runCatching { api.changePassword(currentPassword, newPassword) }.fold(
            onSuccess = { AppResult.Success(Unit) },
            onFailure = { AppResult.Error(it.errorMessage(), it) },
        )

    override suspend fun forgotPassword(email: String): AppResult<Unit> {
        // No backend call: the request is accepted and confirmed.
        return AppResult.Success(Unit)
    }

    /**
     * The onboarding flag and country are not touched here.
     */
    override suspend fun logout() {
        prefs.clearTokens()
    }
}
