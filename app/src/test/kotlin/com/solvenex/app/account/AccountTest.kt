/*
 * Drives the account area through the real UI against AppRule's backend, checking both what the
 * screens show and what the backend holds afterwards. Helpers open the account page from the
 * patients list, open an entry by its text and press Back, while awaitGone waits for text to
 * disappear. Some tests change backend state over HTTP with a token from app.login, creating
 * situations the UI alone cannot reach, such as a session that has ended elsewhere. The last test
 * renders the password button on its own by replacing the activity's content.
 */
package com.solvenex.app.account

import androidx.activity.compose.setContent
import androidx.compose.material3.Button
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasProgressBarRangeInfo
import com.solvenex.app.feature.account.ChangePasswordButtonContent
import com.solvenex.app.feature.account.SettingsUiState
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.solvenex.app.data.local.AppPreferences
import com.solvenex.app.testing.AppRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J13-J19: the account page and the settings pages behind it, signed in against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Onboarded and signed in, so every test begins on the patients list.
     */
    private val app = AppRule(onboarded = true, signedIn = true)
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose
    /**
     * The seeded account's credentials and profile, used both for logins and for the Information
     * checks.
     */
    private val account get() = app.backend.seed.account

    /**
     * Waits up to 10 s for every exact-text match to vanish. Longer texts that merely contain the
     * text do not count.
     */
    private fun awaitGone(text: String) =
        ui.waitUntil(10_000) { ui.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * The profile name appearing is the proof that the account page has loaded.
     */
    private fun openAccount() {
        app.await("Ana Novak")
        ui.onNodeWithContentDescription("Account").performClick()
        app.await("Mara Lindqvist")
    }

    /**
     * Scrolls first because entries lower in the page may start off screen.
     */
    private fun open(entry: String) = ui.onNodeWithText(entry).performScrollTo().performClick()

    private fun back() = ui.onNodeWithContentDescription("Back").performClick()

    /** J13 (and J19, the plain Support page): profile, every entry opens its page, sign out. */
    @Test fun accountShowsProfileOpensEachPageAndSignsOut() {
        openAccount()
        app.await("Pro")
        app.await("of 4.9 GB used")
        // Each pair is an entry label and a text found only on its page. After each check the test
        // returns and waits for the profile name, so the next entry is opened from the account
        // page.
        listOf(
            "Devices" to "This device",
            "Information" to "Mobile number",
            "Recycle bin" to "Karl Ek",
            "Support" to "We are here to help",
            "Change password" to "Current password",
            "Plans" to "29 USD / month",
            "AI Activity" to "No AI requests yet.",
        ).forEach { (entry, marker) ->
            open(entry)
            app.await(marker)
            back()
            app.await("Mara Lindqvist")
        }
        // Captured before sign-out so the same activity can still be checked on the login screen.
        val activity = ui.activity
        open("Sign out")
        app.await("Welcome back!")
        // Sign-out must also clear the stored token. It is read through a fresh AppPreferences on
        // the application context.
        runBlocking { assertNull(AppPreferences(ApplicationProvider.getApplicationContext()).authToken.first()) }
        // Back from login finishes the activity, which shows that no account page was left behind
        // it.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /** J14: the current session is marked; terminating the other removes it here and on the backend. */
    @Test fun devicesTerminateTheOtherSession() {
        // An extra API login adds a second session, giving this device plus one other.
        app.login(account.email, account.password)
        openAccount()
        open("Devices")
        app.await("This device")
        assertEquals(2, app.backend.sessions().size)
        // Only the other session offers Terminate, so exactly one match is required.
        ui.onNodeWithText("Terminate").performClick()
        awaitGone("Terminate")
        ui.onNodeWithText("This device").assertExists()
        assertEquals(1, app.backend.sessions().size)
    }

    /** A failed terminate (the session already ended elsewhere) shows the server's message and keeps the list. */
    @Test fun terminatingAnEndedSessionShowsTheServerMessage() {
        // Two API logins plus the app's own session make three sessions, so two Terminate buttons
        // appear.
        val (token, _) = app.login(account.email, account.password)
        app.login(account.email, account.password)
        openAccount()
        open("Devices")
        app.await("This device")
        // The first listed other session ends on the backend after the page has loaded it.
        val ended = app.backend.sessions()[1].id
        // Ends the session over HTTP, outside the app, so the list the app has already loaded
        // becomes stale.
        OkHttpClient().newCall(
            Request.Builder().url(System.getProperty("afterx.api.base") + "session/terminate/$ended")
                .header("Authorization", "Bearer $token").delete().build(),
        ).execute().close()
        // The first button belongs to the session that has already ended on the backend.
        ui.onAllNodesWithText("Terminate")[0].performClick()
        app.await("Session not found.")
        // Both buttons are still there: a failed terminate removes no row.
        ui.onAllNodesWithText("Terminate").assertCountEquals(2)
    }

    /** J15: the backend's plans with the labels the mapper builds. */
    @Test fun plansShowPriceStorageAndFeatures() {
        openAccount()
        open("Plans")
        // Waiting for the first price confirms the plans have loaded before the other labels are
        // checked with substring matches.
        app.await("0 USD / month")
        listOf("Basic", "Pro", "29 USD / month", "800 MB storage", "5 GB storage", "50 credits", "AI studio")
            .forEach { assertTrue(it, ui.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty()) }
    }

    /** J16: delete permanently removes a patient for good; restore brings one back into the patients list. */
    @Test fun recycleBinDeletesPermanentlyAndRestores() {
        // A second deleted patient, soft-deleted through the API as the app's delete would.
        val (token, _) = app.login(account.email, account.password)
        // hard=false soft-deletes the patient, moving Lena into the recycle bin next to Karl.
        OkHttpClient().newCall(
            Request.Builder().url(System.getProperty("afterx.api.base") + "patient/pt_lena?hard=false")
                .header("Authorization", "Bearer $token").delete().build(),
        ).execute().close()
        openAccount()
        open("Recycle bin")
        app.await("Lena Berg")
        app.await("Karl Ek")

        // The stand-in lists Lena first.
        ui.onAllNodesWithText("Delete permanently")[0].performClick()
        // Waits for the row to go before checking the backend, so the request has finished first.
        awaitGone("Lena Berg")
        assertTrue(app.backend.patients().none { it.fullname == "Lena Berg" })
        // With Lena gone only Karl's row remains, so Restore matches a single node.
        ui.onNodeWithText("Restore").performClick()
        awaitGone("Karl Ek")
        app.await("The recycle bin is empty.")
        // The bin is empty on the backend as well, not just on screen.
        assertTrue(app.backend.patients(deleted = true).isEmpty())
        // Karl was never in the active list, so finding him there shows the restore reached it.
        back()
        // The first Back goes from the recycle bin to the account page, the second from the
        // account page to the patients list.
        back()
        app.await("Karl Ek")
    }

    /** J17: a wrong current password shows the server's message; the right one changes it. */
    @Test fun changePasswordChecksTheCurrentOne() {
        openAccount()
        open("Change password")
        app.await("Current password")
        // The text fields in order: the current password first, the new one second.
        val fields = ui.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("not-my-password")
        fields[1].performTextInput("brand-new-pass")
        ui.onNodeWithText("Update password").performClick()
        app.await("The current password is incorrect.")

        // Replaces the wrong value, whereas performTextInput would append to it.
        fields[0].performTextReplacement(account.password)
        ui.onNodeWithText("Update password").performClick()
        app.await("Password updated.")
        // The old password must now be refused. app.login fails by throwing, hence runCatching.
        assertTrue(runCatching { app.login(account.email, account.password) }.isFailure)
        app.login(account.email, "brand-new-pass")
    }

    /** J18: the signed-in profile's details. */
    @Test fun informationShowsTheProfile() {
        openAccount()
        open("Information")
        app.await("Mobile number")
        listOf("Mara Lindqvist", account.email, account.mobileNumber, "SE", "Pro")
            .forEach { ui.onNodeWithText(it).assertExists() }
    }

    /** J17's button: a spinner in place of its label while a change is working. */
    @Test fun passwordButtonShowsProgressWhileWorking() {
        // A mutable state lets the test flip working and watch the same button recompose.
        val state = mutableStateOf(SettingsUiState(working = true))
        // The rule cannot set content over MainActivity's, so the activity's own setContent swaps it.
        ui.runOnUiThread { ui.activity.setContent { Button(onClick = {}, content = ChangePasswordButtonContent(state)) } }
        // The spinner is found by its indeterminate progress semantics.
        ui.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        ui.onAllNodesWithText("Update password").assertCountEquals(0)
        // Setting working to false must bring the label back and remove the spinner.
        state.value = SettingsUiState(working = false)
        ui.onNodeWithText("Update password").assertExists()
        ui.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertCountEquals(0)
    }
}
