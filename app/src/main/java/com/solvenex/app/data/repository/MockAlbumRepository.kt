/*
 * Serves album data from the fixed MockData sets after a simulated delay, so screens can run
 * without a backend. It keeps no state between calls. Albums and media items made by the create
 * and add calls are built fresh and returned, but never stored, so later reads do not include
 * them. Every result is wrapped in AppResult.Success.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.mock.MockData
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

/**
 * In-memory [AlbumRepository] over [MockData]. Every call waits through
 * [fakeLatency] before returning.
 */
@Singleton
class MockAlbumRepository @Inject constructor() : AlbumRepository {

    /**
     * Results come straight from MockData.albumsFor for the given patient.
     */
    override suspend fun getAlbums(patientId: String): AppResult<List<Album>> {
        fakeLatency()
        return AppResult.Success(MockData.albumsFor(patientId))
    }

    /**
     * Any id comes back as the sample album under that id, never as a failure.
     */
    override suspend fun getAlbum(albumId: String): AppResult<Album> {
        fakeLatency(300)
        return AppResult.Success(MockData.albumById(albumId))
    }

    override suspend fun createAlbum(
        patientId: String,
        categorySlug: String,
        label: String?,
        tags: List<String>,
    ): AppResult<Album> {
        fakeLatency()
        // The category is looked up by slug, and an unknown slug leaves it null rather than
        // failing. The id is "al_" plus a random UUID, so repeated calls never reuse an id.
        val created = Album(
            "al_${UUID.randomUUID()}",
            patientId,
            label,
            MockData.categories.firstOrNull { it.slug == categorySlug },
            tags,
            null,
            "Just now",
            false,
            emptyList(),
        )
        return AppResult.Success(created)
    }

    override suspend fun getCategories(): AppResult<List<AlbumCategory>> {
        fakeLatency(200)
        return AppResult.Success(MockData.categories)
    }

    override suspend fun getFramingTemplates(categorySlug: String?): AppResult<List<FramingTemplate>> {
        fakeLatency(200)
        // A null slug keeps every template. A slug that matches none also yields the full list,
        // because ifEmpty replaces the empty result.
        val filtered = MockData.framingTemplates
            .filter { categorySlug == null || it.category == categorySlug }
            .ifEmpty { MockData.framingTemplates } // fall back to all rather than empty
        return AppResult.Success(filtered)
    }

    override suspend fun getAlbumArgs(categorySlug: String?): AppResult<List<AlbumArg>> {
        fakeLatency(150)
        // The categorySlug argument is not read, so every slug gets the same empty list.
        return AppResult.Success(emptyList()) // mock: no args provisioned
    }

    override suspend fun addMedia(
        albumId: String,
        location: MediaLocation,
        localUri: String?,
        angle: String?,
    ): AppResult<MediaItem> {
        // The albumId is not used, and the item is not attached to any album. It starts as
        // SyncState.PENDING with a new "m_" UUID id.
        fakeLatency(300)
        return AppResult.Success(
            MediaItem(
                id = "m_${UUID.randomUUID()}",
                location = location,
                angle = angle,
                localUri = localUri,
                createdAt = "Just now",
                sync = SyncState.PENDING,
            ),
        )
    }
}
