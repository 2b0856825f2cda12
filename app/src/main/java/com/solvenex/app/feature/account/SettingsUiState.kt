/*
 * A snapshot of settings data: profile, device sessions, plans and deleted patients, with empty or
 * null defaults. The working flag drives the password button's spinner; loading, error and done
 * are independent flags.
 */
package com.solvenex.app.feature.account

import com.solvenex.app.domain.model.DeviceSession
import com.solvenex.app.domain.model.Patient
import com.solvenex.app.domain.model.Profile
import com.solvenex.app.domain.model.SubscriptionPlan

data class SettingsUiState(
    val loading: Boolean = false,
    val working: Boolean = false,
    val profile: Profile? = null,
    val devices: List<DeviceSession> = emptyList(),
    val plans: List<SubscriptionPlan> = emptyList(),
    val deleted: List<Patient> = emptyList(),
    val error: String? = null,
    val done: Boolean = false,
)
