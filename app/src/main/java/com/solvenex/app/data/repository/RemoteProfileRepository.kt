/*
 * Each method calls the API inside runCatching and maps the envelope's result to domain types. Any
 * throwable is turned into AppResult.Error, with the text from errorMessage() and the throwable
 * kept as its cause. As a result, none of these methods throws to its caller.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.data.remote.toDomain
import com.solvenex.app.domain.model.DeviceSession
import com.solvenex.app.domain.model.Profile
import com.solvenex.app.domain.model.SubscriptionPlan
import com.solvenex.app.domain.repository.ProfileRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [ProfileRepository] backed by the AfterX backend API: the signed-in profile, the subscription
 * plans and the account's device sessions.
 */
@Singleton
class RemoteProfileRepository @Inject constructor(
    private val api: AfterXApi,
) : ProfileRepository {

    override suspend fun getProfile(): AppResult<Profile> = runCatching {
        // A missing result is reported as an error rather than a success. Because runCatching is
        // inline, this return leaves getProfile with that Error directly.
        val dto = api.getProfile().result ?: return AppResult.Error("Unexpected profile response.")
        AppResult.Success(dto.toDomain())
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun getPlans(): AppResult<List<SubscriptionPlan>> = runCatching {
        // A null list is read as empty, so a response without a result is a success with no plans.
        AppResult.Success(api.getPlans().result.orEmpty().map { it.toDomain() })
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun getSessions(): AppResult<List<DeviceSession>> = runCatching {
        AppResult.Success(api.getSessions().result.orEmpty().map { it.toDomain() })
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun terminateSession(id: String): AppResult<Unit> = runCatching {
        // The response is not inspected; any call that completes without throwing counts as
        // success.
        api.terminateSession(id)
        AppResult.Success(Unit)
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }
}
