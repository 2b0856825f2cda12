/*
 * Checks patient logic below the screens. A reflective proxy stands in for the Retrofit API: it
 * records which calls RemotePatientRepository makes and scripts the background-task statuses it
 * sees. A hand-written PatientRepository feeds fixed results into AddPatientViewModel. Coroutine
 * tests use runTest's virtual clock to measure polling delays without real waiting. View-model
 * tests swap Dispatchers.Main for a test dispatcher and restore it in finally, so later tests get
 * the normal main dispatcher back.
 */
package com.solvenex.app.patients

import android.app.Application
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.data.remote.BgTaskStatusDto
import com.solvenex.app.data.remote.FaceMatchDto
import com.solvenex.app.data.remote.FaceMatchProfileDto
import com.solvenex.app.data.remote.MediaUrlDto
import com.solvenex.app.data.remote.PatientDto
import com.solvenex.app.data.remote.ResponseDto
import com.solvenex.app.data.remote.ScanJobDto
import com.solvenex.app.data.repository.MockAlbumRepository
import com.solvenex.app.data.repository.MockPatientRepository
import com.solvenex.app.data.repository.RemotePatientRepository
import com.solvenex.app.data.upload.UploadManager
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.FaceMatch
import com.solvenex.app.domain.model.FaceScanResult
import com.solvenex.app.domain.model.Patient
import com.solvenex.app.domain.repository.AlbumRepository
import com.solvenex.app.domain.repository.PatientRepository
import com.solvenex.app.feature.patients.AddPatientStep
import com.solvenex.app.feature.patients.AddPatientViewModel
import com.solvenex.app.feature.patients.MOBILE_REGEX
import com.solvenex.app.feature.patients.PatientDetailViewModel
import com.solvenex.app.feature.patients.PatientsViewModel
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Rules under J5/J6: the patient cache, face-scan polling, the mobile format, add-patient steps. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PatientRulesTest {
    /** An [AfterXApi] answering the calls the repository makes; [statuses] feed bg-tasks/status. */
    private class FakeApi(vararg statuses: BgTaskStatusDto) {
        /**
         * Statuses are used front to back, one for each bgTaskStatus call.
         */
        val statuses = ArrayDeque(statuses.toList())
        /**
         * Each call is logged as the method name and its first argument, so a test can assert both
         * how many requests ran and which query each one carried.
         */
        val calls = mutableListOf<String>()
        /**
         * A dynamic proxy implements every AfterXApi method without writing any of them out.
         * Returning a value straight from the handler completes the call.
         */
        val api = Proxy.newProxyInstance(AfterXApi::class.java.classLoader, arrayOf(AfterXApi::class.java)) { _, m, args ->
            calls += "${m.name}:${args?.firstOrNull()}"
            when (m.name) {
                "getPatients" -> ResponseDto(listOf(PatientDto("p1", "Ana Novak"), PatientDto("p2", "Omar Haddad")))
                "searchByPic" -> ResponseDto(ScanJobDto(jobId = "job1", filePath = "scans/1"))
                "bgTaskStatus" -> this.statuses.removeFirstOrNull() ?: BgTaskStatusDto(message = "pending")
                "getMediaUrl" -> ResponseDto(MediaUrlDto("http://files/${args!![0]}"))
                else -> error("unexpected ${m.name}")
            }
        } as AfterXApi
    }

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A small real file in the cache dir, so code that reads the URI finds bytes.
     */
    private val photo = Uri.fromFile(File(context.cacheDir, "face.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }).toString()

    @Test fun patientCacheAndServerSearchFromThreeCharacters() = runTest {
        val fake = FakeApi()
        val repo = RemotePatientRepository(fake.api, context)
        // Not cached yet: the list is loaded once, then later reads are served from the cache.
        assertEquals("Ana Novak", (repo.getPatient("p1") as AppResult.Success).data.fullName)
        assertEquals("Omar Haddad", (repo.getPatient("p2") as AppResult.Success).data.fullName)
        assertEquals(listOf("getPatients:null"), fake.calls)
        // An unknown id reloads the list before giving up.
        assertEquals("Patient not found.", (repo.getPatient("zz") as AppResult.Error).message)
        assertEquals(2, fake.calls.size)
        // The server filters from three characters on; shorter queries fetch the whole list.
        repo.getPatients("An"); repo.getPatients(" Ana ")
        // The query is trimmed before both the length check and the request, so the padded query
        // is sent as three characters.
        assertEquals(listOf("getPatients:null", "getPatients:Ana"), fake.calls.takeLast(2))
    }

    @Test fun scanPollingOutcomes() = runTest {
        // distance passes through unchanged, and the profile's media id is resolved to a URL
        // through getMediaUrl.
        val match = FaceMatchDto(id = "p1", fullname = "Ana Novak", distance = 2.0, profile = FaceMatchProfileDto("m1"))
        // Each scan uses a fresh repository over its own fake, so call logs from different cases
        // never mix.
        suspend fun scan(fake: FakeApi) = (RemotePatientRepository(fake.api, context).scanFace(photo) as AppResult.Success).data

        val completed = FakeApi(BgTaskStatusDto(message = "pending"), BgTaskStatusDto(listOf(match), "Completed"))
        // runTest skips delays but still advances currentTime, so elapsed virtual time measures
        // the polling schedule. The timings show a 1.5 s wait before every check, the first one
        // included.
        val start = currentTime
        assertEquals(
            FaceScanResult(listOf(FaceMatch("p1", "Ana Novak", null, 2.0, "http://files/m1")), "scans/1"),
            scan(completed),
        )
        assertEquals(3_000L, currentTime - start) // two checks, 1.5 s apart
        // Both failed and nsfw end polling after one check with no matches, but the uploaded file
        // path is still returned.
        for (end in listOf("failed", "nsfw")) {
            val fake = FakeApi(BgTaskStatusDto(message = end))
            assertEquals(FaceScanResult(emptyList(), "scans/1"), scan(fake))
            assertEquals(1, fake.calls.count { it.startsWith("bgTaskStatus") })
        }
        // Never finishing: gives up after 20 checks (30 s) with no matches.
        val timeout = FakeApi()
        val t0 = currentTime
        // Timing out gives an empty result, not an error.
        assertEquals(FaceScanResult(emptyList(), "scans/1"), scan(timeout))
        assertEquals(20, timeout.calls.count { it.startsWith("bgTaskStatus") })
        assertEquals(30_000L, currentTime - t0)
    }

    @Test fun mobileFormat() {
        // Accepted forms have a plus, a non-zero first digit and digits only, up to 15 of them.
        listOf("+989121234567", "+46705550199", "+123456789012345").forEach { assertTrue(it, MOBILE_REGEX.matches(it)) }
        // Rejected here: too short, no plus, spaces, a leading zero, and 16 digits.
        listOf("+98", "989121234567", "+46 70 555 0111", "+0912345678901", "+1234567890123456")
            .forEach { assertFalse(it, MOBILE_REGEX.matches(it)) }
    }

    /** A repository whose scan and create answers the test sets. */
    private class StepRepo(var scan: AppResult<FaceScanResult>, var create: AppResult<Patient>) : PatientRepository {
        /**
         * Records the file path passed to createPatient, which shows the latest scan's path is
         * forwarded.
         */
        var createdWith: String? = null
        /**
         * Members this test never reaches throw if they are called.
         */
        override suspend fun getPatients(query: String?) = error("unused")
        override suspend fun getPatient(id: String) = error("unused")
        override suspend fun createPatient(fullName: String, mobile: String, age: Int?, searchedFilePath: String?) =
            create.also { createdWith = searchedFilePath }
        override suspend fun updatePatient(id: String, fullName: String?, mobile: String?, age: Int?) = error("unused")
        /**
         * scan and create are vars, so a test can change the answer between calls on the same view
         * model.
         */
        override suspend fun scanFace(localUri: String) = scan
        override suspend fun setPatientPhoto(id: String, localUri: String) = error("unused")
        override suspend fun getDeletedPatients() = error("unused")
        override suspend fun restorePatient(id: String) = error("unused")
        override suspend fun deletePatientPermanently(id: String) = error("unused")
    }

    @Test fun addPatientStepChanges() {
        // With the unconfined dispatcher, launches on the main dispatcher run at once, so state
        // can be asserted right after each call without advancing a scheduler.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            val match = FaceMatch("p1", "Ana Novak", null, 2.0)
            val repo = StepRepo(AppResult.Error("Scan failed."), AppResult.Error("Mobile taken."))
            val vm = AddPatientViewModel(repo)
            vm.scan(photo)
            // A failed scan stays on SCAN and shows the error.
            assertEquals(AddPatientStep.SCAN, vm.state.value.step)
            assertEquals("Scan failed.", vm.state.value.error)

            repo.scan = AppResult.Success(FaceScanResult(listOf(match), "scans/1"))
            vm.scan(photo)
            // Matches move the flow to MATCH and clear the earlier error.
            assertEquals(AddPatientStep.MATCH, vm.state.value.step)
            assertEquals(listOf(match), vm.state.value.matches)
            assertNull(vm.state.value.error)
            // Going on without picking a match opens the form.
            vm.proceedToForm()
            assertEquals(AddPatientStep.FORM, vm.state.value.step)

            repo.scan = AppResult.Success(FaceScanResult(emptyList(), "scans/2"))
            // A scan made from FORM that matches nobody keeps the form open.
            vm.scan(photo)
            assertEquals(AddPatientStep.FORM, vm.state.value.step) // nobody matched

            // A failed create stays on FORM with the repository's message. The path from the most
            // recent scan is what was sent.
            vm.create("Nora Field", "+46705550199", 40)
            assertEquals(AddPatientStep.FORM, vm.state.value.step)
            assertEquals("Mobile taken.", vm.state.value.error)
            assertEquals("scans/2", repo.createdWith)

            repo.create = AppResult.Success(Patient("p9", "Nora Field", "+46705550199", "SE", 40, null, emptyList(), null, 0, 0, ""))
            vm.create("Nora Field", "+46705550199", 40)
            // Success moves the flow to CREATING and records the new patient's id.
            assertEquals(AddPatientStep.CREATING, vm.state.value.step)
            assertEquals("p9", vm.state.value.createdPatientId)
        } finally {
            Dispatchers.resetMain()
        }
    }

    @Test fun newerSearchWinsOverSlowerOlderOne() = runTest {
        // A StandardTestDispatcher on the test scheduler lets the fake repository's delays run on
        // virtual time under advanceUntilIdle.
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        try {
            val repo = object : PatientRepository by StepRepo(AppResult.Error(""), AppResult.Error("")) {
                override suspend fun getPatients(query: String?): AppResult<List<Patient>> {
                    // The older query is slowed so that it finishes last.
                    delay(if (query == "old") 1_000 else 100)
                    return AppResult.Success(listOf(Patient("$query", "", "", "", null, null, emptyList(), null, 0, 0, "")))
                }
            }
            val vm = PatientsViewModel(repo, UploadManager(FakeApi().api, context))
            // Lets the view model's first load finish before the two searches start.
            advanceUntilIdle()
            vm.load("old"); vm.load("new"); advanceUntilIdle()
            // Only the newer query's result is shown, even though the old query finished later.
            assertEquals("new", vm.state.value.patients.single().id)
        } finally {
            Dispatchers.resetMain()
        }
    }

    @Test fun createdAlbumJoinsTheShownList() = runTest {
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        try {
            val mock = MockAlbumRepository()
            // Delegates to the mock but keeps its own list of created albums, so getAlbums returns
            // only what the view model created.
            val albums = object : AlbumRepository by mock {
                val made = mutableListOf<Album>()
                override suspend fun getAlbums(patientId: String) = AppResult.Success(made.toList())
                override suspend fun createAlbum(patientId: String, categorySlug: String, label: String?, tags: List<String>) =
                    mock.createAlbum(patientId, categorySlug, label, tags).also { made += (it as AppResult.Success).data }
            }
            // patientId in the SavedStateHandle is the argument the view model reads to know its
            // patient.
            val vm = PatientDetailViewModel(SavedStateHandle(mapOf("patientId" to "pt1")), MockPatientRepository(), albums)
            advanceUntilIdle()
            vm.createAlbum("face"); advanceUntilIdle()
            // After createAlbum, the shown list holds exactly the new album, so creating an album
            // updates the list the screen shows.
            assertEquals(listOf(vm.state.value.createdAlbumId), vm.state.value.albums.map { it.id })
        } finally {
            Dispatchers.resetMain()
        }
    }
}
