/*
 * Supplies the country list as a plain synchronous call, with no AppResult wrapper.
 */
package com.solvenex.app.domain.repository

import com.solvenex.app.domain.model.Country

interface CatalogRepository {
    fun countries(): List<Country>
}
