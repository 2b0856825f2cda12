/*
 * Runs end-to-end journeys through MainActivity against StubBackend, starting signed in by way of
 * AppRule. They cover the patient list with pull-to-refresh, reload on resume and search; adding a
 * patient by face scan from the gallery or the camera; patient detail with album creation; and
 * editing with a photo upload. Changes made as another client go through AppRule.post straight to
 * the stub, so they appear only when the app reloads. Picker and camera results are injected with
 * AppRule.answer, and assertions check both the screen and what the stub stored.
 */
package com.solvenex.app.patients

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.solvenex.app.testing.AppRule
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J5-J8 through MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PatientsFlowTest {
    private val app = AppRule()
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose

    /**
     * Each call gets a unique file name, so repeated picks never reuse a file.
     */
    private fun imageFile(bytes: ByteArray) =
        File(ui.activity.cacheDir, "pick_${System.nanoTime()}.png").apply { writeBytes(bytes) }

    @Test fun j5_listRefreshResumeSearchAndButtons() {
        app.await("Ana Novak"); app.await("Omar Haddad")
        // Let the first debounced load finish, so only the pull can bring the next patient in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(1_000); ui.waitForIdle()
        app.post("patient/create", """{"fullname":"Zed Quinn","mobile_number":"+46700000001"}""")
        // A downward swipe on the scrollable list triggers the refresh.
        ui.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        app.await("Zed Quinn")
        app.post("patient/create", """{"fullname":"Yara Sol","mobile_number":"+46700000002"}""")
        // This patient is posted but not pulled in, so it can only appear through the reload when
        // the list resumes.
        app.click("Ana Novak")
        app.await("Filler consult")
        app.back()
        app.await("Yara Sol") // quiet reload on resume
        ui.onNodeWithText("Search by name or mobile").performTextInput("Yar")
        // Three typed characters filter out the patients that don't match.
        app.await("Ana Novak", gone = true)
        ui.onNodeWithText("Yara Sol").assertExists()
        // Opening the account screen hides the list, and back returns to it.
        ui.onNodeWithContentDescription("Account").performClick()
        app.await("Search by name or mobile", gone = true)
        app.back()
        ui.onNodeWithContentDescription("Add patient by face scan").performClick()
        app.await("Scan the patient's face")
    }

    @Test fun j6_scanMatchesOpenOrCreateWithAge() {
        app.await("Ana Novak")
        ui.onNodeWithContentDescription("Add patient by face scan").performClick()
        app.click("Choose from gallery")
        // Feeds in the seeded patient's own profile photo, so the stub's face search finds a
        // match.
        app.answer(Intent().setData(Uri.fromFile(imageFile(app.backend.profilePhotoOf("pt_ana")!!))))
        app.await("This patient may already exist")
        app.click("Ana Novak")
        app.await("Filler consult")

        app.back()
        ui.onNodeWithContentDescription("Add patient by face scan").performClick()
        // The camera permission is granted before Take photo, so no permission prompt gets in the
        // way.
        shadowOf(ui.activity.application).grantPermissions(Manifest.permission.CAMERA)
        app.click("Take photo")
        // A camera result carries a thumbnail bitmap in the data extra. A blank bitmap matches
        // nobody, so the flow goes straight to the details form.
        app.answer(Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)))
        app.await("Patient details")
        ui.onNodeWithText("Full name").performTextInput("Nora Field")
        // Create stays disabled while only the name is filled in.
        ui.onNodeWithText("Create patient").assertIsNotEnabled()
        // The mobile field is found by a substring of its label, and replacement clears any
        // prefilled text first.
        ui.onNodeWithText("Mobile", substring = true).performTextReplacement("+46705550199")
        ui.onNodeWithText("Age (optional)").performTextInput("40")
        ui.onNodeWithText("Create patient").assertIsEnabled().performClick()
        app.await("Age 40")
        ui.onAllNodesWithText("Nora Field").onFirst().assertExists()
        // The stub stored exactly what was typed.
        val created = app.backend.patients().first { it.fullname == "Nora Field" }
        assertEquals(40, created.age)
        assertEquals("+46705550199", created.mobileNumber)
    }

    @Test fun j7_detailRefreshAddAlbumResumeAndEdit() {
        app.click("Ana Novak")
        app.await("Filler consult")
        // Creates an album without the app seeing it, so a pull refresh is needed to show it.
        app.post("album", """{"category":"face","patient":"pt_ana","label":"Laser session"}""")
        ui.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        app.await("Laser session")
        app.click("Add album")
        app.await("Dental")
        app.click("Dental")
        app.click("Next")
        app.await("Choose a category", gone = true)
        // One seeded album, plus the posted one and the new one, makes three. The newest album
        // comes first.
        ui.waitUntil(10_000) { app.backend.albums("pt_ana").size == 3 }
        assertEquals("dental", app.backend.albums("pt_ana").first().category?.slug)
        app.back()
        app.await("Dental") // the new album, reloaded on resume
        app.click("Edit")
        app.await("Edit Patient")
    }

    @Test fun j8_editPrefilledFailedPhotoThenSave() {
        app.click("Ana Novak")
        app.await("Filler consult")
        app.click("Edit")
        app.await("Save changes")
        // The fields open prefilled with the stored values.
        ui.onNodeWithText("Full name").assertTextContains("Ana Novak")
        ui.onNodeWithText("Full name").performTextReplacement("Ana Kovac")
        ui.onNodeWithText("Mobile", substring = true).performTextReplacement("+46705550111")
        ui.onNodeWithText("Age").performTextReplacement("35")

        app.click("Gallery")
        // A URI to a file that doesn't exist makes the photo upload fail.
        app.answer(Intent().setData(Uri.fromFile(File(ui.activity.cacheDir, "missing.png"))))
        app.click("Save changes")
        app.await("Photo upload failed:")
        // The failed upload stopped the save before the patient was updated, so the stub still has
        // the old name.
        assertEquals("Ana Novak", app.backend.patients().first { it.id == "pt_ana" }.fullname)

        app.click("Gallery")
        // Retries with real image bytes taken from a seeded media item.
        app.answer(Intent().setData(Uri.fromFile(imageFile(app.backend.mediaBytes("img_ana_before")))))
        app.click("Save changes")
        app.await("Age 35")
        app.await("Ana Kovac")
        val saved = app.backend.patients().first { it.id == "pt_ana" }
        assertEquals(35, saved.age)
        assertEquals("+46705550111", saved.mobileNumber)
        // The profile now points at newly uploaded media instead of the seeded one.
        assertNotEquals("img_ana_profile", saved.profile?.media)
    }
}
