/*
 * Provides the country list from in-memory MockData, without calling AfterXApi or AppPreferences.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.data.mock.MockData
import com.solvenex.app.domain.model.Country
import com.solvenex.app.domain.repository.CatalogRepository
import javax.inject.Inject
import javax.inject.Singleton

/** Countries come from bundled mock data. */
@Singleton
class RemoteCatalogRepository @Inject constructor() : CatalogRepository {
    /**
     * Each call returns MockData.countries directly.
     */
    override fun countries(): List<Country> = MockData.countries
}
