/*
 * Tests AI Studio generation and the AI Activity list through the UI. Generation status is polled
 * on the main looper, so awaitPolled alternates short waits for the text with moving the looper
 * clock forward. openAiStudio walks from the patients list into the studio for one album, and both
 * tests start from it.
 */
package com.solvenex.app.aistudio

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvenex.app.testing.AppRule
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Uses substring matching, so a label with extra text around it still counts.
 */
private fun SemanticsNodeInteractionsProvider.has(text: String) =
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

/** Status polling waits 3 s between calls on the main looper: let that time pass until [text] shows. */
private fun AndroidComposeTestRule<*, *>.awaitPolled(text: String) {
    // Runs up to 15 rounds of a 2 s wait followed by a 3 s idle, about 45 s of polling time in
    // all. One final 10 s wait then fails the test if the text never shows.
    repeat(15) {
        // waitUntil throws on timeout, and runCatching turns that into another round.
        if (runCatching { waitUntil(2_000) { has(text) } }.isSuccess) return
        // Runs tasks posted up to 3 s ahead, so the next status call happens without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }
    waitUntil(10_000) { has(text) }
}

/** Patients -> Ana Novak -> her album -> an AI template card opens AI Studio for that album. */
private fun AppRule.openAiStudio() {
    click("Ana Novak")
    click("Filler consult")
    click("Skin glow")
    await("USING TEMPLATE")
}

/** J11: templates and photos, generate with polling, the result, save to the album. */
@RunWith(RobolectricTestRunner::class)
class AiStudioTest {
    private val app = AppRule()
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose

    @Test fun generateFromTemplateAndSaveToAlbum() {
        app.openAiStudio()
        // First template selected, first photo selected: Generate carries its credits.
        app.await("Generate  ·  2 credits")
        // Choosing another template raises the price from 2 to 3 credits.
        ui.onNodeWithText("Smooth lines").performClick()
        app.await("Generate  ·  3 credits")
        // Without a source photo Generate is refused.
        ui.onAllNodesWithContentDescription("full-faced")[0].performClick()
        ui.onNodeWithText("Generate  ·  3 credits").assertIsNotEnabled()
        // Tapping the same photo again selects it again.
        ui.onAllNodesWithContentDescription("full-faced")[0].performClick()

        ui.onNodeWithText("Generate  ·  3 credits").performClick()
        // The queued status shows at once. The later statuses need the polling delay.
        app.await("Generating… (queued)")
        ui.awaitPolled("Generating… (in progress)")
        ui.awaitPolled("Save to album")
        ui.onNodeWithContentDescription("AI result").fetchSemanticsNode()

        ui.onNodeWithText("Save to album").performScrollTo().performClick()
        app.await("Saved to the album.")
        // The saved item appears in the album's backend media with location "ai".
        assertTrue(app.backend.albumMedia("alb_ana_1").any { it.location == "ai" })
    }
}

/** J12: AI Activity lists the requests with template, status and date. */
@RunWith(RobolectricTestRunner::class)
class AiActivityTest {
    private val app = AppRule()
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose

    @Test fun activityListsRequests() {
        val body = """{"template_id":"tpl_age","album_id":"alb_ana_1","medias":["img_ana_before"]}"""
        // Posts a request directly so AI Activity already has an entry when it opens. A 200 status
        // means the backend accepted it.
        assertEquals(200, app.post("graphic-templ/make-request", body))

        app.openAiStudio()
        ui.onNodeWithContentDescription("Activity").performClick()
        app.await("AI Activity")
        app.await("Ten years on")
        app.await("Queued")
        // The row shows today's UTC date with slashes, so yyyy-MM-dd becomes yyyy/MM/dd.
        app.await(java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString().replace('-', '/'))
    }
}
