/*
 * Declares suspend operations over patients: search with an optional query, fetch by id, create,
 * update, face scan, setting a photo, and listing, restoring or permanently removing deleted
 * patients. Every call wraps its result in AppResult.
 */
package com.solvenex.app.domain.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.model.FaceScanResult
import com.solvenex.app.domain.model.Patient

interface PatientRepository {
    /**
     * The query defaults to null, so callers may omit it.
     */
    suspend fun getPatients(query: String? = null): AppResult<List<Patient>>

    suspend fun getPatient(id: String): AppResult<Patient>

    suspend fun createPatient(
        fullName: String,
        mobile: String,
        age: Int?,
        searchedFilePath: String?,
    ): AppResult<Patient>

    suspend fun updatePatient(
        id: String,
        fullName: String?,
        mobile: String?,
        age: Int?,
    ): AppResult<Patient>

    /**
     * Takes a local uri, like setPatientPhoto, but returns a FaceScanResult rather than Unit and
     * needs no patient id.
     */
    suspend fun scanFace(localUri: String): AppResult<FaceScanResult>

    suspend fun setPatientPhoto(
        id: String,
        localUri: String,
    ): AppResult<Unit>

    suspend fun getDeletedPatients(): AppResult<List<Patient>>

    suspend fun restorePatient(id: String): AppResult<Unit>

    /** Irreversible. */
    suspend fun deletePatientPermanently(id: String): AppResult<Unit>
}
