/*
 * Implements AiStudioRepository with canned data: every method first calls fakeLatency and then
 * returns AppResult.Success, so callers never see a failure result. Generated request ids are not
 * stored, so getRequestStatus reports COMPLETED for any id, and getHistory stays empty even after
 * requests.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.mock.MockData
import com.solvenex.app.domain.model.AiJob
import com.solvenex.app.domain.model.AiRequestResult
import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.GraphicRequestStatus
import com.solvenex.app.domain.repository.AiStudioRepository
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** Fake AI generation backend with simulated latency; fake request ids that always "complete". */
@Singleton
class MockAiStudioRepository @Inject constructor() : AiStudioRepository {

    override suspend fun getTemplates(): AppResult<List<AiTemplate>> {
        fakeLatency(200)
        return AppResult.Success(MockData.aiTemplates)
    }

    override suspend fun requestGeneration(
        templateId: String,
        albumId: String,
        mediaIds: List<String>,
        prompt: String?,
    ): AppResult<String> {
        fakeLatency(600)
        // The id is req_ followed by a random UUID string, so each call yields a distinct id, for
        // example req_ plus 36 characters.
        return AppResult.Success("req_${UUID.randomUUID()}")
    }

    override suspend fun getRequestStatus(requestId: String): AppResult<AiRequestResult> {
        fakeLatency(400)
        return AppResult.Success(AiRequestResult(GraphicRequestStatus.COMPLETED))
    }

    override suspend fun getHistory(): AppResult<List<AiJob>> {
        fakeLatency(300)
        return AppResult.Success(emptyList())
    }

    /**
     * Neither requestId nor albumId is read, and no state changes.
     */
    override suspend fun saveToAlbum(requestId: String, albumId: String): AppResult<Unit> {
        fakeLatency(300)
        return AppResult.Success(Unit)
    }
}
