/*
 * Implements the album repository over the remote API. Fetched and created albums are kept in an
 * in-memory map keyed by id, and single-album lookups read only that map, so getAlbum succeeds
 * only after getAlbums or createAlbum has returned that album. Category slugs are resolved to ids
 * through a categories call before argument and template lists are narrowed. API failures become
 * AppResult.Error, except for framing templates, which fall back to mock data.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.mock.MockData
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.data.remote.CreateAlbumRequestDto
import com.solvenex.app.data.remote.toDomain
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumArg
import com.solvenex.app.domain.model.AlbumCategory
import com.solvenex.app.domain.model.FramingTemplate
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.model.SyncState
import com.solvenex.app.domain.repository.AlbumRepository
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** Albums and categories come from the remote API. Added media stays local. */
@Singleton
class RemoteAlbumRepository @Inject constructor(
    private val api: AfterXApi,
) : AlbumRepository {

    /**
     * Written by getAlbums and createAlbum and read by getAlbum; entries are added or overwritten,
     * never removed.
     */
    private val cache = mutableMapOf<String, Album>()

    override suspend fun getAlbums(patientId: String): AppResult<List<Album>> = try {
        // A null result list counts as empty, so a missing payload gives Success with no albums
        // rather than an error.
        val albums = api.getAlbums(patientId).result.orEmpty().map { it.toDomain() }
        albums.forEach { cache[it.id] = it }
        AppResult.Success(albums)
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }

    /**
     * No network call is made here, so an album that was never listed or created in this process
     * always yields the error.
     */
    override suspend fun getAlbum(albumId: String): AppResult<Album> =
        cache[albumId]?.let { AppResult.Success(it) }
            ?: AppResult.Error("Open the album from the patient page.")

    override suspend fun createAlbum(
        patientId: String,
        categorySlug: String,
        label: String?,
        tags: List<String>,
    ): AppResult<Album> = try {
        // The return exits the whole function when the response has no result, so nothing is
        // cached.
        val album = api.createAlbum(
            CreateAlbumRequestDto(category = categorySlug, patient = patientId, tags = tags, label = label),
        ).result
            ?.toDomain()
            ?: return AppResult.Error("Unexpected create-album response.")
        cache[album.id] = album
        AppResult.Success(album)
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }

    override suspend fun getCategories(): AppResult<List<AlbumCategory>> = try {
        AppResult.Success(api.getCategories().result.orEmpty().map { it.toDomain() })
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }

    /** Resolves a category slug to its category id, or null if it can't be found. */
    private suspend fun categoryIdFor(categorySlug: String?): String? {
        if (categorySlug.isNullOrBlank()) return null
        // A failed categories call is swallowed and gives null, so callers keep the unfiltered
        // list instead of failing.
        return runCatching { api.getCategories().result }.getOrNull()
            ?.firstOrNull { it.slug == categorySlug }?.id
    }

    override suspend fun getFramingTemplates(categorySlug: String?): AppResult<List<FramingTemplate>> = try {
        // Framing templates are album arguments of type "image_angel", scoped to the album's category.
        val args = api.getAlbumArgs().result.orEmpty().filter { it.type == "image_angel" }
        val categoryId = categoryIdFor(categorySlug)
        val scoped = if (categoryId != null) args.filter { it.category == categoryId } else args
        // If category filtering leaves nothing, every image_angel argument is used, e.g. a
        // category id matching no arguments still returns all of them.
        val active = scoped.ifEmpty { args }
        val templates = active.mapNotNull { dto ->
            val slug = dto.slug ?: return@mapNotNull null
            FramingTemplate(
                id = dto.id ?: slug,
                name = dto.name ?: slug,
                slug = slug,
                category = categorySlug.orEmpty(),
                svgPath = dto.svgPath,
            )
        }
        // Both an empty result and any exception produce the mock templates, so this method never
        // returns an Error.
        AppResult.Success(templates.ifEmpty { MockData.framingTemplates })
    } catch (_: Throwable) {
        AppResult.Success(MockData.framingTemplates)
    }

    override suspend fun getAlbumArgs(categorySlug: String?): AppResult<List<AlbumArg>> = try {
        val all = api.getAlbumArgs().result.orEmpty().map { it.toDomain() }
        val categoryId = categoryIdFor(categorySlug)
        val scoped = if (categoryId != null) all.filter { it.category == categoryId } else all
        // The same fallback as for templates applies: an empty filtered list returns all
        // arguments.
        AppResult.Success(scoped.ifEmpty { all })
    } catch (t: Throwable) {
        AppResult.Error(t.errorMessage(), t)
    }

    /**
     * Builds a pending item with a random "local_" id without calling the API; albumId is not
     * used.
     */
    override suspend fun addMedia(
        albumId: String,
        location: MediaLocation,
        localUri: String?,
        angle: String?,
    ): AppResult<MediaItem> =
        AppResult.Success(
            MediaItem(
                id = "local_${java.util.UUID.randomUUID()}",
                location = location,
                angle = angle,
                localUri = localUri,
                createdAt = "Just now",
                sync = SyncState.PENDING,
            ),
        )
}
