package com.solvenex.app.data.repository

import com.solvenex.app.data.mock.MockData
import com.solvenex.app.domain.model.Country
import com.solvenex.app.domain.repository.CatalogRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Supplies countries straight from MockData.countries, with no injected dependencies and no
 * loading or filtering step.
 */
@Singleton
class MockCatalogRepository @Inject constructor() : CatalogRepository {
    override fun countries(): List<Country> = MockData.countries
}
