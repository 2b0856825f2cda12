/*
 * Stores the onboarding flag, a country code and an access/refresh token pair in a Preferences
 * DataStore, exposing reads as Flows and writes as suspend edits. Each Flow maps the full
 * preferences snapshot to one key, so it can emit again when an unrelated key changes.
 */
package com.solvenex.app.data.local

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * An absent key reads as false, so a fresh install counts as not onboarded.
     */
    val isOnboarded: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[Keys.ONBOARDED] ?: false }

    val authToken: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[Keys.AUTH_TOKEN] }

    val refreshToken: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[Keys.REFRESH_TOKEN] }

    val country: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[Keys.COUNTRY] }

    suspend fun setOnboarded() =
        context.dataStore.edit { prefs -> prefs[Keys.ONBOARDED] = true }

    suspend fun setCountry(code: String) =
        context.dataStore.edit { prefs -> prefs[Keys.COUNTRY] = code }

    /**
     * Both tokens are written in one edit, so readers never see a new access token paired with an
     * old refresh token.
     */
    suspend fun saveTokens(access: String, refresh: String) =
        context.dataStore.edit { prefs ->
            prefs[Keys.AUTH_TOKEN] = access
            prefs[Keys.REFRESH_TOKEN] = refresh
        }

    suspend fun clearTokens() =
        context.dataStore.edit { prefs ->
            prefs.remove(Keys.AUTH_TOKEN)
            prefs.remove(Keys.REFRESH_TOKEN)
        }

    /**
     * These names are the stored keys, so renaming one leaves values already saved under the old
     * name unreadable.
     */
    private object Keys {
        val ONBOARDED = booleanPreferencesKey("onboarded")
        val AUTH_TOKEN = stringPreferencesKey("auth_token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val COUNTRY = stringPreferencesKey("country")
    }
}
