/*
 * Serves patients from an in-memory list, implementing PatientRepository for injection. Every
 * caller shares the same list. Each call first awaits fakeLatency, then reads or changes the store
 * and wraps the outcome in AppResult. Only create and update change the store; the photo,
 * face-scan and trash calls return fixed success values and leave it untouched.
 */
package com.solvenex.app.data.repository

import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.mock.MockData
import com.solvenex.app.domain.model.FaceScanResult
import com.solvenex.app.domain.model.Patient
import com.solvenex.app.domain.repository.PatientRepository
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The store is instance state, so a single shared instance is what lets a patient created on one
 * screen show up in another.
 */
@Singleton
class MockPatientRepository @Inject constructor() : PatientRepository {

    // In-memory store seeded from MockData; createPatient/updatePatient mutate it.
    private val store: MutableList<Patient> = MockData.patients.toMutableList()

    override suspend fun getPatients(query: String?): AppResult<List<Patient>> {
        fakeLatency()
        // A snapshot of the store, so a list handed out earlier doesn't change under its holder.
        val all = store.toList()
        // A blank query returns the whole snapshot, unfiltered. Names and tags match
        // ignoring case; mobile numbers match case-sensitively as substrings.
        val filtered = if (query.isNullOrBlank()) all
        else all.filter {
            // For example, query "vip" matches a tag "VIP" or "Vip", while a digit query must
            // appear as-is inside mobileNumber.
            it.fullName.contains(query, ignoreCase = true) ||
                    it.mobileNumber.contains(query) ||
                    it.tags.any { tag -> tag.contains(query, ignoreCase = true) }
        }
        return AppResult.Success(filtered)
    }

    override suspend fun getPatient(id: String): AppResult<Patient> {
        fakeLatency(250)
        // Returns the first patient whose id matches; a missing id becomes an Error, not a null
        // Success.
        val patient = store.find { it.id == id }
        return if (patient != null) AppResult.Success(patient) else AppResult.Error("Patient not found.")
    }

    override suspend fun createPatient(
        fullName: String,
        mobile: String,
        age: Int?,
        searchedFilePath: String?,
    ): AppResult<Patient> {
        fakeLatency()
        // Arguments are positional, so their order must follow Patient's constructor. The id is
        // "pt_" plus a random UUID, and the remaining fields are fixed values.
        val new = Patient(
            "pt_${UUID.randomUUID()}",
            fullName,
            mobile,
            "IR",
            age,
            null,
            emptyList(),
            null,
            0,
            0,
            "Just now",
            true,
            0f,
        )
        // Inserting at index 0 puts the newest patient first in an unfiltered getPatients result,
        // since filtering keeps store order.
        store.add(0, new)
        return AppResult.Success(new)
    }

    override suspend fun updatePatient(
        id: String,
        fullName: String?,
        mobile: String?,
        age: Int?,
    ): AppResult<Patient> {
        fakeLatency()
        val index = store.indexOfFirst { it.id == id }
        if (index < 0) return AppResult.Error("Patient not found.")
        // A null argument keeps the current value, so passing age = null leaves an age of 40 at
        // 40; this method cannot clear a field.
        val updated = store[index].copy(
            fullName = fullName ?: store[index].fullName,
            mobileNumber = mobile ?: store[index].mobileNumber,
            age = age ?: store[index].age,
        )
        // Writing back at the same index keeps the patient's position in the list.
        store[index] = updated
        return AppResult.Success(updated)
    }

    override suspend fun setPatientPhoto(id: String, localUri: String): AppResult<Unit> {
        fakeLatency()
        return AppResult.Success(Unit)
    }

    override suspend fun scanFace(localUri: String): AppResult<FaceScanResult> {
        fakeLatency(900)
        // The result is the same for any image: no matches and null.
        return AppResult.Success(FaceScanResult(emptyList(), null))
    }

    // The mock has no trashed set, so these are no-ops returning an empty/success result.
    override suspend fun getDeletedPatients(): AppResult<List<Patient>> {
        fakeLatency()
        return AppResult.Success(emptyList())
    }

    override suspend fun restorePatient(id: String): AppResult<Unit> {
        fakeLatency()
        return AppResult.Success(Unit)
    }

    override suspend fun deletePatientPermanently(id: String): AppResult<Unit> {
        fakeLatency()
        return AppResult.Success(Unit)
    }
}
