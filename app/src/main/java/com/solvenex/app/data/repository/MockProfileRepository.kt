/*
 * Serves the profile, device sessions and subscription plans from fixed MockData after a short
 * suspending delay. Every call returns AppResult.Success, so callers never receive a failure from
 * this repository.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.mock.MockData
import com.solvenex.app.domain.model.DeviceSession
import com.solvenex.app.domain.model.Profile
import com.solvenex.app.domain.model.SubscriptionPlan
import com.solvenex.app.domain.repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MockProfileRepository @Inject constructor() : ProfileRepository {
    override suspend fun getProfile(): AppResult<Profile> {
        fakeLatency(250); return AppResult.Success(MockData.profile)
    }

    override suspend fun getSessions(): AppResult<List<DeviceSession>> {
        fakeLatency(250); return AppResult.Success(MockData.sessions)
    }

    /**
     * The id is ignored and MockData.sessions is not changed, so later getSessions calls still
     * return the same list. This call waits the default 450 ms, not 250.
     */
    override suspend fun terminateSession(id: String): AppResult<Unit> {
        fakeLatency(); return AppResult.Success(Unit)
    }

    override suspend fun getPlans(): AppResult<List<SubscriptionPlan>> {
        fakeLatency(250); return AppResult.Success(MockData.plans)
    }
}
