/*
 * Checks the AI studio's rules at four levels: the state flags that gate generating and showing a
 * result, the view model's poll loop, the remote repository's template cache and prompt handling,
 * and the Activity screen's error and Retry path. `fake` builds any interface from a lambda keyed
 * by method name. `ScriptedAiRepo` serves one scripted status per poll and counts polls and
 * requests, so tests can assert how many calls were made. `generate` installs a test Main
 * dispatcher, builds the view model, lets its first load finish, then runs generate until idle. It
 * always resets Main afterwards.
 */
package com.solvenex.app.aistudio

import androidx.lifecycle.SavedStateHandle
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.activity.compose.setContent
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.data.remote.GraphicRequestDto
import com.solvenex.app.data.remote.MakeRequestDto
import com.solvenex.app.data.remote.MediaUrlDto
import com.solvenex.app.data.remote.ResponseDto
import com.solvenex.app.data.remote.TemplateDto
import com.solvenex.app.data.repository.RemoteAiStudioRepository
import com.solvenex.app.domain.model.AiJob
import com.solvenex.app.domain.model.AiRequestResult
import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.GraphicRequestStatus
import com.solvenex.app.domain.model.GraphicRequestStatus.CANCELED
import com.solvenex.app.domain.model.GraphicRequestStatus.COMPLETED
import com.solvenex.app.domain.model.GraphicRequestStatus.FAILED
import com.solvenex.app.domain.model.GraphicRequestStatus.IN_PROGRESS
import com.solvenex.app.domain.model.GraphicRequestStatus.NSFW
import com.solvenex.app.domain.model.GraphicRequestStatus.QUEUED
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.repository.AiStudioRepository
import com.solvenex.app.domain.repository.AlbumRepository
import com.solvenex.app.feature.activity.ActivityScreen
import com.solvenex.app.feature.activity.ActivityViewModel
import com.solvenex.app.feature.aistudio.AiStudioUiState
import com.solvenex.app.feature.aistudio.AiStudioViewModel
import com.solvenex.app.testing.AppRule
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Implements [T] by answering the named methods (suspend ones included) and failing on any other. */
private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
        answer(m.name, args ?: emptyArray())
    } as T

/** AI generation with statuses played from [script]; the last one repeats. */
private class ScriptedAiRepo(private val script: List<GraphicRequestStatus>) : AiStudioRepository {
    /**
     * Counts getRequestStatus calls and also serves as the index into the script.
     */
    var polls = 0
    /**
     * Incremented before each id is built, so ids run req_1, req_2 and so on; 0 proves generate
     * never sent a request.
     */
    var requests = 0
    /**
     * When true, getHistory returns an error; the Activity test turns it off before pressing
     * Retry.
     */
    var historyFails = false
    /**
     * The view model is expected to select the first template, t1, on load.
     */
    override suspend fun getTemplates() = AppResult.Success(listOf(AiTemplate("t1", "One", colorArgb = 0), AiTemplate("t2", "Two", colorArgb = 0)))
    override suspend fun requestGeneration(templateId: String, albumId: String, mediaIds: List<String>, prompt: String?) =
        AppResult.Success("req_${++requests}")
    /**
     * minOf clamps the index: with script [QUEUED], polls 0 through 39 all read index 0, so QUEUED
     * repeats until the view model stops.
     */
    override suspend fun getRequestStatus(requestId: String): AppResult<AiRequestResult> {
        val status = script[minOf(polls++, script.lastIndex)]
        // Only COMPLETED carries an output URL, which lets resultReady become true.
        return AppResult.Success(AiRequestResult(status, if (status == COMPLETED) listOf("http://x/r.png") else emptyList()))
    }
    override suspend fun getHistory(): AppResult<List<AiJob>> =
        if (historyFails) AppResult.Error("History is unavailable.")
        else AppResult.Success(listOf(AiJob("r", "Skin glow", COMPLETED, "a", "2024/03/02", true, 1)))
    override suspend fun saveToAlbum(requestId: String, albumId: String) = AppResult.Success(Unit)
}

/**
 * Holds a document, a BEFORE item with no thumbnail or local URI, m1 with a thumbnail and m2 with
 * only a local URI. The tests expect only m1 and m2 as source photos.
 */
private val album = Album(
    "a", "p", null, null, emptyList(), null, "", false,
    listOf(
        MediaItem("doc", MediaLocation.DOCUMENT, thumbnailUrl = "http://x/d"),
        MediaItem("noImage", MediaLocation.BEFORE),
        MediaItem("m1", MediaLocation.BEFORE, thumbnailUrl = "http://x/1"),
        MediaItem("m2", MediaLocation.AFTER, localUri = "file:///2"),
    ),
)
/**
 * Only getAlbum is answered; any other call throws with the method's name and fails the test.
 */
private val albums: AlbumRepository = fake { name, _ ->
    if (name == "getAlbum") AppResult.Success(album) else error(name)
}

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AiStudioRulesTest {
    /**
     * canGenerate needs a selected template, at least one selected media id and no generation
     * running. resultReady needs COMPLETED plus either image URLs or a video URL. Only NSFW,
     * FAILED, COMPLETED and CANCELED count as terminal.
     */
    @Test fun canGenerateNeedsTemplateAndPhotoAndResultNeedsOutput() {
        val ready = AiStudioUiState(templates = listOf(AiTemplate("t", "T", colorArgb = 0)), selectedId = "t", selectedMediaIds = setOf("m"))
        assertTrue(ready.canGenerate)
        assertFalse(ready.copy(selectedId = null).canGenerate)
        assertFalse(ready.copy(selectedMediaIds = emptySet()).canGenerate)
        assertFalse(ready.copy(generating = true).canGenerate)
        val done = ready.copy(status = COMPLETED)
        assertFalse(done.resultReady)
        assertTrue(done.copy(resultUrls = listOf("u")).resultReady)
        assertTrue(done.copy(resultVideoUrl = "v").resultReady)
        assertFalse(done.copy(status = FAILED, resultUrls = listOf("u")).resultReady)
        // filter keeps declaration order, so this also fixes the order of those four entries.
        assertEquals(listOf(NSFW, FAILED, COMPLETED, CANCELED), GraphicRequestStatus.entries.filter { AiRequestResult(it).isTerminal })
    }

    /** Runs generate against [script] and returns the final state and the number of status calls. */
    private fun generate(vararg script: GraphicRequestStatus, deselectFirst: Boolean = false): Pair<AiStudioUiState, ScriptedAiRepo> {
        // runTest picks up this dispatcher's scheduler, so advanceUntilIdle also drives
        // viewModelScope and skips poll delays in virtual time.
        Dispatchers.setMain(StandardTestDispatcher())
        try {
            val repo = ScriptedAiRepo(script.toList())
            // Built inside runTest but read after it, so it needs lateinit.
            lateinit var vm: AiStudioViewModel
            runTest {
                vm = AiStudioViewModel(SavedStateHandle(mapOf("albumId" to "a")), repo, albums)
                // Lets the initial template and album loads finish before selection or generate.
                advanceUntilIdle()
                // After m1 is toggled off, the test expects no photo to remain selected.
                if (deselectFirst) vm.toggleMedia("m1")
                vm.generate()
                advanceUntilIdle()
            }
            return vm.state.value to repo
        } finally {
            // Runs even when an assertion fails, so the test Main dispatcher never leaks into
            // later tests.
            Dispatchers.resetMain()
        }
    }

    @Test fun pollingEndsOnTerminalStatusOrTimesOut() {
        val (done, repo) = generate(QUEUED, IN_PROGRESS, COMPLETED)
        assertEquals("t1", done.selectedId)
        assertEquals(listOf("m1", "m2"), done.sourcePhotos.map { it.id })
        // QUEUED, IN_PROGRESS, COMPLETED gives three polls, so polling stops at the first terminal
        // status.
        assertEquals(3, repo.polls)
        assertTrue(done.resultReady)
        assertEquals(listOf("http://x/r.png"), done.resultUrls)
        assertFalse(done.generating)
        assertNull(done.error)

        assertEquals("Generation failed.", generate(IN_PROGRESS, FAILED).first.error)
        assertEquals("Blocked: the result was flagged.", generate(NSFW).first.error)
        assertEquals("Request was canceled.", generate(CANCELED).first.error)

        val (late, lateRepo) = generate(QUEUED)
        // A status that never ends is polled 40 times; then generating is cleared and a
        // still-processing message is shown.
        assertEquals(40, lateRepo.polls)
        assertFalse(late.generating)
        assertEquals("Still processing — check AI Activity shortly.", late.error)

        val (none, noneRepo) = generate(COMPLETED, deselectFirst = true)
        assertEquals("Pick at least one source photo.", none.error)
        // With nothing selected, generate reports the error without calling requestGeneration.
        assertEquals(0, noneRepo.requests)
    }

    /**
     * An empty template list is not cached and a non-empty one is. Preview names are resolved
     * through getMediaUrl, and a blank prompt is sent as null.
     */
    @Test fun remoteRepositoryCachesOnlyNonEmptyTemplatesAndSendsBlankPromptAsNull() = runBlocking {
        var served = emptyList<TemplateDto>()
        var templateCalls = 0
        val sent = mutableListOf<MakeRequestDto>()
        // args[0] is the first declared parameter; arguments beyond it are ignored.
        val api: AfterXApi = fake { name, args ->
            when (name) {
                "getTemplates" -> { templateCalls++; ResponseDto(served) }
                "getMediaUrl" -> ResponseDto(MediaUrlDto("http://x/${args[0]}"))
                "makeGraphicRequest" -> { sent += args[0] as MakeRequestDto; ResponseDto(GraphicRequestDto(id = "r1")) }
                else -> error(name)
            }
        }
        val repo = RemoteAiStudioRepository(api)
        assertEquals(AppResult.Success(emptyList<AiTemplate>()), repo.getTemplates())
        repo.getTemplates()
        // Both empty answers went to the API, so nothing was cached.
        assertEquals(2, templateCalls)
        served = listOf(TemplateDto("tpl", title = "Glow", preview = "img"))
        val first = (repo.getTemplates() as AppResult.Success).data
        // The preview name img was resolved through getMediaUrl into a full URL.
        assertEquals("http://x/img", first.single().previewUrl)
        served = emptyList()
        assertEquals(first, (repo.getTemplates() as AppResult.Success).data)
        // The fourth getTemplates call returned the cached list without a third API hit, even
        // though the server is now empty.
        assertEquals(3, templateCalls)

        assertEquals(AppResult.Success("r1"), repo.requestGeneration("tpl", "a", listOf("m"), "  "))
        repo.requestGeneration("tpl", "a", listOf("m"), "glow")
        // The whitespace-only prompt reached the API as null; a real prompt passes through
        // unchanged.
        assertEquals(listOf(null, "glow"), sent.map { it.prompt })
    }
}

/** AI Activity's error branch: the failure is shown with Retry, and Retry loads the history. */
@RunWith(RobolectricTestRunner::class)
class AiActivityErrorTest {
    private val app = AppRule(signedIn = false)
    @get:Rule val rules: TestRule = app.rules

    @Test fun failedHistoryShowsErrorAndRetryLoads() {
        // The first history load fails, so the screen opens in its error branch.
        val repo = ScriptedAiRepo(listOf(COMPLETED)).apply { historyFails = true }
        // setContent must run on the UI thread.
        app.compose.runOnUiThread {
            app.compose.activity.setContent { ActivityScreen(onBack = {}, viewModel = ActivityViewModel(repo)) }
        }
        app.compose.waitUntil(5_000) { app.compose.onAllNodes(hasText("History is unavailable.")).fetchSemanticsNodes().isNotEmpty() }
        // Turned off before Retry so that the reload succeeds.
        repo.historyFails = false
        app.compose.onNodeWithText("Retry").performClick()
        app.compose.waitUntil(5_000) { app.compose.onAllNodes(hasText("Skin glow")).fetchSemanticsNodes().isNotEmpty() }
        // Once the reload succeeds, the error text leaves the tree entirely.
        assertEquals(0, app.compose.onAllNodes(hasText("History is unavailable.")).fetchSemanticsNodes().size)
    }
}
