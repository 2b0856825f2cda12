/*
 * Declares suspend operations for albums: lookups of categories, album args and framing templates
 * filtered by an optional category slug, listing a patient's albums, fetching one album, creating
 * an album under a patient, and adding media to an album. Every call wraps its result in
 * AppResult.
 */
package com.solvenex.app.domain.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumArg
import com.solvenex.app.domain.model.AlbumCategory
import com.solvenex.app.domain.model.FramingTemplate
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation

/** Albums are patient-scoped. */
interface AlbumRepository {
    suspend fun getCategories(): AppResult<List<AlbumCategory>>

    suspend fun getAlbumArgs(categorySlug: String?): AppResult<List<AlbumArg>>

    suspend fun getFramingTemplates(categorySlug: String?): AppResult<List<FramingTemplate>>

    suspend fun getAlbums(patientId: String): AppResult<List<Album>>

    suspend fun getAlbum(albumId: String): AppResult<Album>

    /**
     * Takes a category slug, the same kind of key the category-filtered lookups above accept, but
     * here it cannot be null.
     */
    suspend fun createAlbum(
        patientId: String,
        categorySlug: String,
        label: String?,
        tags: List<String>,
    ): AppResult<Album>

    suspend fun addMedia(
        albumId: String,
        location: MediaLocation,
        localUri: String?,
        angle: String?,
    ): AppResult<MediaItem>
}
