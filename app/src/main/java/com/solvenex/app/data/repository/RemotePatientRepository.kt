/*
 * Implements patient storage over a remote API, turning any thrown exception into an
 * AppResult.Error so callers never see exceptions. A map filled by listing, creating and updating
 * lets getPatient answer without a network call, and falls back to reloading the full list on a
 * miss. Face scanning uploads an image, polls a background task until it has a result, fails or
 * runs out of attempts, then looks up a thumbnail per match. Photo uploads clear Coil's cached
 * entries for the patient id afterwards.
 */
package com.solvenex.app.data.repository

import android.content.Context
import android.net.Uri
import coil.Coil
import coil.memory.MemoryCache
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.data.remote.CreatePatientRequestDto
import com.solvenex.app.data.remote.FaceMatchDto
import com.solvenex.app.data.remote.UpdatePatientRequestDto
import com.solvenex.app.data.remote.toDomain
import com.solvenex.app.data.upload.readImageForUpload
import com.solvenex.app.domain.model.FaceMatch
import com.solvenex.app.domain.model.FaceScanResult
import com.solvenex.app.domain.model.Patient
import com.solvenex.app.domain.repository.PatientRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * [PatientRepository] backed by the AfterX backend API.
 */
@Singleton
class RemotePatientRepository @Inject constructor(
    private val api: AfterXApi,
    @ApplicationContext private val context: Context,
) : PatientRepository {

    /** Patients seen so far, keyed by id; used by [getPatient]. */
    private val cache = mutableMapOf<String, Patient>()

    /**
     * Trimming runs before the length check, so " jo " becomes "jo" (2 characters) and is sent as
     * null, while "joh" is sent as typed.
     */
    override suspend fun getPatients(query: String?): AppResult<List<Patient>> = runCatching {
        val searched = query?.trim()?.takeIf { it.length >= 3 } // shorter queries fetch the unfiltered list
        val patients = api.getPatients(searched).result.orEmpty().map { it.toDomain() }
        // Each listed patient overwrites its entry, but listing never removes entries. A patient
        // missing from a newer list stays cached until restorePatient or deletePatientPermanently
        // removes it.
        patients.forEach { cache[it.id] = it }
        AppResult.Success(patients)
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun getPatient(id: String): AppResult<Patient> {
        // A hit is returned without asking the server. On a miss the unfiltered reload refreshes
        // the cache, and an error from that reload is passed through unchanged.
        cache[id]?.let { return AppResult.Success(it) }
        // Not cached: reload the list, then look up.
        return when (val listed = getPatients(null)) {
            is AppResult.Success -> cache[id]?.let { AppResult.Success(it) }
                ?: AppResult.Error("Patient not found.")
            is AppResult.Error -> listed
        }
    }

    override suspend fun getDeletedPatients(): AppResult<List<Patient>> = runCatching {
        // Deleted patients are not written to the cache, so getPatient cannot return them from
        // memory.
        AppResult.Success(api.getPatients(status = "deleted", limit = RECENTLY_DELETED_LIMIT).result.orEmpty().map { it.toDomain() })
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun restorePatient(id: String): AppResult<Unit> = runCatching {
        api.restorePatient(id)
        // Dropping the entry makes the next getPatient reload the list instead of returning the
        // copy held before the restore.
        cache.remove(id)
        AppResult.Success(Unit)
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun deletePatientPermanently(id: String): AppResult<Unit> = runCatching {
        api.deletePatient(id, true)
        // Eviction only runs if the API call did not throw; otherwise the cached copy stays.
        cache.remove(id)
        AppResult.Success(Unit)
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun scanFace(localUri: String): AppResult<FaceScanResult> = runCatching {
        val image = readImageForUpload(context.contentResolver, Uri.parse(localUri))
        val part = MultipartBody.Part.createFormData(
            "file",
            "scan_${System.currentTimeMillis()}.jpg",
            image.bytes.toRequestBody(image.mime.toMediaTypeOrNull()),
        )
        // Start an async search, then poll the background task until it completes (or fails / nsfw).
        // For each match, resolve its profile's thumbnail URL.
        val job = api.searchByPic(part).result
            ?: return@runCatching AppResult.Error("Face scan couldn't start.")
        // Both a null result and a null job id give the same "couldn't start" error, so the two
        // cases look the same to the caller.
        val taskId = job.jobId
            ?: return@runCatching AppResult.Error("Face scan couldn't start.")

        var dtos: List<FaceMatchDto>? = null
        for (attempt in 0 until SCAN_POLL_MAX_ATTEMPTS) {
            delay(SCAN_POLL_INTERVAL_MS)
            // A status request that throws is skipped but still uses up one attempt.
            val s = runCatching { api.bgTaskStatus(taskId) }.getOrNull() ?: continue
            // A non-null result counts as done whatever the message says. A "Completed" message
            // with a null result gives an empty list.
            if (s.result != null || s.message.equals("Completed", ignoreCase = true)) {
                dtos = s.result.orEmpty()
                break
            }
            // Stopping here leaves dtos null, so failed and nsfw scans end the same way as a
            // timeout.
            if (s.message.equals("failed", ignoreCase = true) || s.message.equals("nsfw", ignoreCase = true)) {
                break
            }
        }
        // When no results arrived, the scan still succeeds with an empty list and keeps
        // job.filePath, which createPatient can accept as searchedFilePath.
        val matches = (dtos ?: return@runCatching AppResult.Success(FaceScanResult(emptyList(), job.filePath)))
            .mapNotNull { m ->
                val id = m.id ?: return@mapNotNull null
                // Matches without an id are dropped. Thumbnails are fetched one request per match,
                // in order, and a failed lookup only leaves thumb null. A missing distance becomes
                // Double.MAX_VALUE, the largest possible value.
                val thumb = m.profile?.media?.let { mediaId ->
                    runCatching { api.getMediaUrl(mediaId).result?.url }.getOrNull()
                }
                FaceMatch(id, m.fullname ?: "Unknown", m.mobileNumber, m.distance ?: Double.MAX_VALUE, thumb)
            }
        AppResult.Success(FaceScanResult(matches, job.filePath))
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun createPatient(
        fullName: String,
        mobile: String,
        age: Int?,
        searchedFilePath: String?,
    ): AppResult<Patient> = runCatching {
        // The create request has no age field.
        val created = api.createPatient(
            CreatePatientRequestDto(fullName, mobile, searchedFilePath),
        ).result ?: return@runCatching AppResult.Error("Couldn't create the patient.")

        // Set age with a follow-up update. If it fails, the patient still exists.
        val updated = if (age != null) {
            // If the age update throws or returns no result, the patient created without an age is
            // cached and returned as a success.
            runCatching {
                api.updatePatient(created.id, UpdatePatientRequestDto(age = age)).result
            }.getOrNull() ?: created
        } else created

        val patient = updated.toDomain()
        cache[patient.id] = patient
        AppResult.Success(patient)
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun updatePatient(
        id: String,
        fullName: String?,
        mobile: String?,
        age: Int?,
    ): AppResult<Patient> = runCatching {
        val updated = api.updatePatient(id, UpdatePatientRequestDto(fullName, mobile, age)).result
            ?: return@runCatching AppResult.Error("Couldn't update the patient.")
        val patient = updated.toDomain()
        // The cache key comes from the server's response, not from the id passed in.
        cache[patient.id] = patient
        AppResult.Success(patient)
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    override suspend fun setPatientPhoto(id: String, localUri: String): AppResult<Unit> = runCatching {
        // Upload the image as the patient's media; replacing a photo is just another upload.
        val image = readImageForUpload(context.contentResolver, Uri.parse(localUri))
        // The same timestamped name is used as the multipart file name and is also sent as its own
        // text part.
        val filename = "patient_${System.currentTimeMillis()}.jpg"
        val part = MultipartBody.Part.createFormData("file", filename, image.bytes.toRequestBody(image.mime.toMediaTypeOrNull()))
        api.uploadSimpleMedia(
            part,
            filename.toRequestBody("text/plain".toMediaTypeOrNull()),
            "patient".toRequestBody("text/plain".toMediaTypeOrNull()),
            id.toRequestBody("text/plain".toMediaTypeOrNull()),
            "1".toRequestBody("text/plain".toMediaTypeOrNull()),
            "1".toRequestBody("text/plain".toMediaTypeOrNull()),
        )
        // Evict the memory and disk entries keyed on the patient id so Coil re-fetches the new image.
        runCatching {
            // The outer runCatching swallows any failure here, so a completed upload still reports
            // success. Eviction only matches if image requests for this patient are cached under
            // the bare id.
            val loader = Coil.imageLoader(context)
            loader.memoryCache?.remove(MemoryCache.Key(id))
            loader.diskCache?.remove(id)
        }
        AppResult.Success(Unit)
    }.getOrElse { AppResult.Error(it.errorMessage(), it) }

    private companion object {
        /** Page size for the "Recently deleted" list. */
        const val RECENTLY_DELETED_LIMIT = 100

        /** Face-scan polling: up to 20 checks, 1.5s apart, then give up with no matches. */
        const val SCAN_POLL_MAX_ATTEMPTS = 20
        /**
         * 20 attempts × 1,500 ms adds up to 30 seconds of waiting, plus the time each status
         * request takes.
         */
        const val SCAN_POLL_INTERVAL_MS = 1_500L
    }
}
