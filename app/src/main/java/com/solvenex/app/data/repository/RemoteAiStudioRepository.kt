package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.data.remote.MakeRequestDto
import com.solvenex.app.data.remote.toDomain
import com.solvenex.app.domain.model.AiJob
import com.solvenex.app.domain.model.AiRequestResult
import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.GraphicRequestStatus
import com.solvenex.app.domain.repository.AiStudioRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * [AiStudioRepository] backed by the AfterX AI studio endpoints: the template gallery,
 * starting a generation request, polling its status, the request history and saving a
 * generated result to an album.
 *
 * Template thumbnails arrive as media ids, so each `preview` is resolved to a hosted URL
 * (in parallel) to give the gallery cards a `previewUrl`.
 *
 * The templates are cached in-process after the first load. Only non-empty results are
 * cached, so a transient failure never poisons the cache.
 */
@Singleton
class RemoteAiStudioRepository @Inject constructor(
    private val api: AfterXApi,
) : AiStudioRepository {

    /** Resolved template gallery, kept for the lifetime of this singleton. */
    @Volatile
    private var templateCache: List<AiTemplate>? = null

    override suspend fun getTemplates(): AppResult<List<AiTemplate>> =
        try {
            // Returns straight from the function from inside the let, so a cached gallery skips
            // every network call.
            templateCache?.let { return AppResult.Success(it) }
            // A null result counts as an empty gallery and yields Success, not Error.
            val dtos = api.getTemplates().result.orEmpty()
            // Resolve every template's preview id to a URL concurrently;
            // a failed lookup degrades gracefully to a template without an image.
            val templates = coroutineScope {
                // coroutineScope waits for all lookups; an exception outside runCatching cancels
                // the siblings and ends up in the catch below.
                dtos.map { dto ->
                    async {
                        val previewId = dto.preview
                        if (previewId == null) {
                            dto.toDomain(previewUrl = null)
                        } else {
                            val url = runCatching { api.getMediaUrl(previewId).result?.url }.getOrNull()
                            dto.toDomain(previewUrl = url)
                        }
                    }
                }.awaitAll()
            }
            // An empty list is still returned as Success, but the next call fetches again.
            if (templates.isNotEmpty()) templateCache = templates
            AppResult.Success(templates)
        } catch (t: Throwable) {
            AppResult.Error(t.errorMessage(), t)
        }

    override suspend fun requestGeneration(
        templateId: String,
        albumId: String,
        mediaIds: List<String>,
        prompt: String?,
    ): AppResult<String> = try {
        // A blank prompt is sent as null rather than as whitespace.
        val body = MakeRequestDto(
            templateId,
            albumId,
            prompt?.takeIf { it.isNotBlank() },
            mediaIds,
        )
        // A response without an id is an Error with no throwable attached.
        val requestId = api.makeGraphicRequest(body).result?.id
        if (requestId != null) {
            AppResult.Success(requestId)
        } else {
            AppResult.Error("Couldn't start the AI request.")
        }
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }

    override suspend fun getRequestStatus(requestId: String): AppResult<AiRequestResult> = try {
        val dto = api.graphicStatus(requestId).result
        if (dto != null) {
            // Images without a URL are dropped, so imageUrls may be shorter than the server's
            // list.
            AppResult.Success(
                AiRequestResult(
                    status = GraphicRequestStatus.fromSlug(dto.status),
                    imageUrls = dto.images.mapNotNull { it.url },
                    videoUrl = dto.video?.url,
                ),
            )
        } else {
            AppResult.Error("Couldn't read the AI request status.")
        }
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }

    override suspend fun getHistory(): AppResult<List<AiJob>> = try {
        // A null history becomes an empty list.
        AppResult.Success(api.graphicHistory().result.orEmpty().map { it.toDomain() })
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }

    override suspend fun saveToAlbum(requestId: String, albumId: String): AppResult<Unit> = try {
        // The response is ignored; success means only that the call did not throw.
        api.saveGraphicToAlbum(requestId, albumId)
        AppResult.Success(Unit)
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }
}
