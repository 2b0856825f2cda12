/*
 * Declares suspend calls to read the profile, list subscription plans and device sessions, and end
 * one session by id, each returning AppResult.
 */
package com.solvenex.app.domain.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.model.DeviceSession
import com.solvenex.app.domain.model.Profile
import com.solvenex.app.domain.model.SubscriptionPlan

interface ProfileRepository {
    suspend fun getProfile(): AppResult<Profile>

    suspend fun getPlans(): AppResult<List<SubscriptionPlan>>

    suspend fun getSessions(): AppResult<List<DeviceSession>>

    suspend fun terminateSession(id: String): AppResult<Unit>
}
