/*
 * Exercises the album screen end to end through the app against AppRule's backend: header, tabs,
 * viewer, gallery and document uploads, pull-to-refresh and the camera gate. The rules tests then
 * cover the parts underneath. They check that ProgressRequestBody's callbacks rise and end at 1,
 * and they follow UploadManager tasks through done, failed and clearFinished. They also check that
 * a slow reload started after an upload cannot overwrite a newer pull-to-refresh result. Finally
 * they cover album tab counts and where framing templates come from. Holding the backend's monitor
 * keeps an upload unfinished while the UI or manager state is checked.
 */
package com.solvenex.app.album

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solvenex.app.data.mock.MockData
import com.solvenex.app.data.repository.MockAiStudioRepository
import com.solvenex.app.data.repository.MockAlbumRepository
import com.solvenex.app.data.repository.RemoteAlbumRepository
import com.solvenex.app.data.upload.ProgressRequestBody
import com.solvenex.app.data.upload.UploadManager
import com.solvenex.app.data.upload.UploadStatus
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.di.NetworkModule
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.repository.AlbumRepository
import com.solvenex.app.feature.album.AlbumViewModel
import com.solvenex.app.testing.AppRule
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J9 through MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AlbumFlowTest {
    private val app = AppRule()
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose

    /**
     * Writes the bytes into the activity cache so a file Uri can be handed back as the picked
     * content.
     */
    private fun file(name: String, bytes: ByteArray) = File(ui.activity.cacheDir, name).apply { writeBytes(bytes) }

    @Test fun j9_albumHeaderTabsViewerUploadsRefreshAndCamera() {
        app.click("Ana Novak"); app.await("Filler consult"); app.click("Filler consult")
        // header: category, label, AI template cards; tabs with counts; angle badge from album args
        app.await("Before (1)"); app.await("Face"); app.await("Skin glow")
        // The label can appear more than once, so only the first match is checked.
        ui.onAllNodesWithText("After (1)").onFirst().assertExists()
        app.await("Front"); app.click("Front")
        // The viewer shows position over total.
        app.await("1 / 1")
        ui.onNodeWithContentDescription("Close").performClick()
        app.await("1 / 1", gone = true)

        app.click("Add photo"); app.click("Choose from gallery")
        // Reuses the bytes of the album's first stored media, so the uploaded file is a real
        // image.
        val png = app.backend.mediaBytes(app.backend.albumMedia("alb_ana_1").first().media!!.id!!)
        synchronized(app.backend) { // the stand-in holds the upload, so its tile stays up
            app.answer(Intent().setData(Uri.fromFile(file("pick.png", png))))
            // Progress text only appears while the upload is held.
            app.await("%")
        }
        // Awaited after the monitor is released, when the upload can finish and the tab count
        // rises.
        app.await("Before (2)")
        // The backend itself now stores two before items for this album.
        assertEquals(2, app.backend.albumMedia("alb_ana_1").count { it.location == "before" })

        app.click("Docs"); app.click("Add document")
        app.answer(Intent().setData(Uri.fromFile(file("report.pdf", "%PDF-1.4 test".toByteArray()))))
        app.await("Docs (1)")

        // another device adds an after photo; pull to refresh shows it
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", "x.png", png.toRequestBody("image/png".toMediaType()))
            .addFormDataPart("filename", "x.png").addFormDataPart("foreign_type", "album")
            .addFormDataPart("foreign_id", "alb_ana_1").addFormDataPart("meta_data", """{"album_location":"after"}""").build()
        // Posted straight to the backend, so the app only learns of it through a refresh.
        app.post("media/upload", body)
        // The swipe lands on the first scrollable node and triggers pull-to-refresh.
        ui.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeDown() }
        app.await("After (2)")

        app.click("After (2)"); app.click("Add photo"); app.click("Take a photo")
        // Camera permission was never granted here, so the permission gate appears instead of the
        // camera.
        app.await("Camera access needed")
        app.back(); app.await("After (2)")
        app.click("Skin glow")
        // Tapping an AI template card opens the AI studio.
        app.await("Prompts are optional.")
    }
}

/** Rules under J9: uploads, reloads, tab counts and the framing-template fallbacks. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AlbumRulesTest {
    @get:Rule val app = AppRule()

    /**
     * Builds the app's API through NetworkModule. A non-null token is sent as a Bearer header;
     * null sends no header, which gives the refused call used for the offline fallback.
     */
    private fun api(token: String?) = NetworkModule.provideApi(
        NetworkModule.provideRetrofit(
            OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().apply { if (token != null) header("Authorization", "Bearer $token") }.build())
            }.build(),
            NetworkModule.provideJson(),
        ),
    )
    /**
     * login returns a pair whose first element is the token.
     */
    private fun token() = app.login(app.backend.seed.account.email, app.backend.seed.account.password).first

    /**
     * Polls wall-clock time every 20 ms for up to 20 seconds, failing with "timed out" past that.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) { assertTrue("timed out", System.currentTimeMillis() < end); Thread.sleep(20) }
    }

    @Test fun progressBodyAndUploadManagerDoneFailedClear() {
        val progress = mutableListOf<Float>()
        val raw = ByteArray(100_000) { it.toByte() }.toRequestBody("image/png".toMediaType())
        // A 100,000-byte body is written into a buffer, reporting fractions through the callback.
        ProgressRequestBody(raw) { progress += it }.writeTo(Buffer())
        // There must be several reports, the first below 1, each no smaller than the one before.
        assertTrue(progress.size > 1 && progress.first() < 1f && progress.zipWithNext().all { (a, b) -> a <= b })
        assertEquals(1f, progress.last())

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = UploadManager(api(token()), context)
        val png = app.backend.mediaBytes(app.backend.albumMedia("alb_ana_1").first().media!!.id!!)
        val uri = Uri.fromFile(File(context.cacheDir, "up.png").apply { writeBytes(png) })
        // Snapshot of existing media ids, so the new upload can be singled out afterwards.
        val before = app.backend.albumMedia("alb_ana_1").mapNotNull { it.media?.id }.toSet()
        manager.enqueue("alb_ana_1", MediaLocation.AFTER, "left-side-face", uri)
        waitFor { manager.tasks.value.single().status != UploadStatus.UPLOADING }
        assertEquals(UploadStatus.DONE, manager.tasks.value.single().status)
        assertEquals(1f, manager.tasks.value.single().progress)
        val added = app.backend.albumMedia("alb_ana_1").single { it.media?.id !in before }
        // The server stored the tab location and the angle slug given to enqueue.
        assertEquals("after" to "left-side-face", added.location to added.angel)
        // The manager remembers the location and local Uri it enqueued under the new media id.
        assertEquals(MediaLocation.AFTER, manager.locationOverride(added.media!!.id!!))
        assertEquals(uri.toString(), manager.localUriOverride(added.media!!.id!!))

        manager.enqueue("alb_missing", MediaLocation.BEFORE, null, uri)
        waitFor { manager.tasks.value.first().status != UploadStatus.UPLOADING }
        // The second enqueue's task is read with first(), so the newest task sits at the front of
        // the list.
        assertEquals(UploadStatus.FAILED, manager.tasks.value.first().status)
        // The server's refusal text reaches the task's error message.
        assertTrue(manager.tasks.value.first().errorMessage!!.contains("Album not found."))

        synchronized(app.backend) { // one upload still running survives clearFinished
            manager.enqueue("alb_ana_1", MediaLocation.BEFORE, null, uri)
            assertEquals(1, manager.getActiveCount())
            // With the monitor held this upload cannot finish, so clearFinished drops the DONE and
            // FAILED tasks and keeps it.
            manager.clearFinished()
            assertEquals(listOf(UploadStatus.UPLOADING), manager.tasks.value.map { it.status })
        }
        // Waits for the held upload to finish after the monitor is released.
        waitFor { manager.getActiveCount() == 0 }
    }

    @Test fun olderReloadAfterUploadCantLandAfterNewerPull() = runTest {
        // Shares runTest's scheduler, so advanceUntilIdle and runCurrent drive the view model.
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        try {
            val old = MockData.albumById("alb_ana_1")
            var server = old
            var cache = old // the remote repository serves getAlbum from what getAlbums last stored
            // Holds the first getAlbums call until completed, so the older reload ends after the
            // newer one.
            val slowFirstFetch = CompletableDeferred<Unit>()
            var fetches = 0
            val albums = object : AlbumRepository by MockAlbumRepository() {
                override suspend fun getAlbums(patientId: String): AppResult<List<Album>> {
                    // The answer is captured before waiting, so the slow fetch still returns the
                    // album as it was when it started.
                    val answer = server
                    // Only the first call waits; the pull-to-refresh fetch returns at once.
                    if (fetches++ == 0) slowFirstFetch.await()
                    // Written only after the wait, so releasing the slow fetch puts the older
                    // album back into the cache.
                    cache = answer
                    return AppResult.Success(listOf(answer))
                }
                override suspend fun getAlbum(albumId: String) = AppResult.Success(cache)
            }
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val manager = UploadManager(api(token()), context)
            val vm = AlbumViewModel(SavedStateHandle(mapOf("albumId" to old.id)), albums, MockAiStudioRepository(), manager)
            advanceUntilIdle()
            val png = app.backend.mediaBytes(app.backend.albumMedia(old.id).first().media!!.id!!)
            manager.enqueue(old.id, MediaLocation.BEFORE, null, Uri.fromFile(File(context.cacheDir, "up.png").apply { writeBytes(png) }))
            // runCurrent lets the view model react on the test scheduler while the upload proceeds
            // in real time.
            waitFor { runCurrent(); fetches == 1 } // the reload after the upload is under way with the old album

            server = old.copy(media = old.media + MediaItem("another_device", MediaLocation.AFTER))
            vm.onPullRefresh(); advanceUntilIdle()
            // The old fetch now finishes last and rewrites the cache with the old album; the state
            // must still show the newer media.
            slowFirstFetch.complete(Unit); advanceUntilIdle()
            assertEquals(server.media.map { it.id }, vm.state.value.album!!.media.map { it.id })
        } finally {
            Dispatchers.resetMain()
        }
    }

    @Test fun mediaInCountsAndFramingTemplateFallbacks() {
        val media = listOf(MediaLocation.BEFORE, MediaLocation.BEFORE, MediaLocation.AFTER, MediaLocation.DOCUMENT, MediaLocation.AI)
            .mapIndexed { i, loc -> MediaItem("m$i", loc) }
        val album = Album("a", "p", null, null, emptyList(), null, "", false, media)
        // mediaIn filters by location and keeps list order.
        assertEquals(listOf("m0", "m1"), album.mediaIn(MediaLocation.BEFORE).map { it.id })
        assertEquals(2 to 1, album.beforeCount to album.afterCount)
        // A location with no items gives an empty list, not an error.
        assertEquals(0, album.mediaIn(MediaLocation.SCAN_3D).size)

        val repo = RemoteAlbumRepository(api(token()))
        fun names(slug: String?) = runBlocking { (repo.getFramingTemplates(slug) as AppResult.Success).data.map { it.name } }
        // Names and slugs come back in the same order for the face category.
        assertEquals(listOf("Front", "Left profile", "Right profile"), names("face"))
        assertEquals(listOf("full-faced", "left-side-face", "right-side-face"),
            runBlocking { (repo.getFramingTemplates("face") as AppResult.Success).data.map { it.slug } })
        assertEquals(6, names("unknown-category").size) // no such category: every image_angel arg
        val offline = RemoteAlbumRepository(api(null)) // refused call: the built-in list
        // With the API call refused, the repository returns MockData's built-in list.
        assertEquals(MockData.framingTemplates, runBlocking { (offline.getFramingTemplates("face") as AppResult.Success).data })
    }
}
