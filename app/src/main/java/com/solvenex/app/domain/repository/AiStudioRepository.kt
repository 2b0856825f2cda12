/*
 * Declares suspend operations for template-based generation: list templates, start a request,
 * check a request's status by id, list past jobs and save a result into an album. Every call wraps
 * its result in AppResult.
 */
package com.solvenex.app.domain.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.model.AiJob
import com.solvenex.app.domain.model.AiRequestResult
import com.solvenex.app.domain.model.AiTemplate

interface AiStudioRepository {
    suspend fun getTemplates(): AppResult<List<AiTemplate>>

    /** Returns the id of the newly created generation request. */
    suspend fun requestGeneration(
        templateId: String,
        albumId: String,
        mediaIds: List<String>,
        prompt: String?,
    ): AppResult<String>

    /**
     * Takes a request id of the kind requestGeneration returns.
     */
    suspend fun getRequestStatus(requestId: String): AppResult<AiRequestResult>

    suspend fun getHistory(): AppResult<List<AiJob>>

    /**
     * The requestId here is also an id of the kind requestGeneration returns.
     */
    suspend fun saveToAlbum(
        requestId: String,
        albumId: String,
    ): AppResult<Unit>
}
