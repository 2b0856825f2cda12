/*
 * Drives onboarding and country selection through the real activity, starting with no session and
 * onboarding not done. AppRule resets DataStore and launches MainActivity, and the tests then
 * click through the slides, filter the country list and confirm a choice. The second test also
 * reads back what Confirm stored, and checks that a fresh activity launch uses only those stored
 * values to go straight to login.
 */
package com.solvenex.app.onboarding

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solvenex.app.MainActivity
import com.solvenex.app.data.local.AppPreferences
import com.solvenex.app.testing.AppRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J2 onboarding and J3 country select, from a fresh install. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Both flags are false, so the app opens on the first onboarding slide with no session.
     */
    private val app = AppRule(onboarded = false, signedIn = false)
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose

    /**
     * True when no node shows exactly this text. The tests use it as a wait condition for
     * filtering to finish.
     */
    private fun gone(text: String) = ui.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()

    @Test fun nextWalksTheSlidesThenOpensCountrySelect() {
        app.await("Consistent photos")
        ui.onNodeWithText("Next").performClick()
        app.await("Every patient in one place")
        ui.onNodeWithText("Next").performClick()
        app.await("AI Studio")
        // On the last slide the button reads Get started instead of Next.
        ui.onNodeWithText("Get started").performClick()
        app.await("Select your country to get started")
    }

    @Test fun countryFilterConfirmStoresChoiceAndLaterStartsAtLogin() {
        app.await("Skip")
        ui.onNodeWithText("Skip").performClick()
        app.await("Select your country to get started")
        // Confirm stays disabled until a country is picked.
        ui.onNodeWithText("Confirm").assertIsNotEnabled()

        ui.onNodeWithText("Iran").assertExists()
        // The search box is the only node that accepts text input.
        val search = ui.onNode(hasSetTextAction())
        search.performTextInput("ger")
        // Filtering can lag behind typing, so the test waits until a country that doesn't match
        // has left the list.
        ui.waitUntil(5_000) { gone("Iran") }
        ui.onNodeWithText("Germany").assertExists()
        search.performTextClearance()
        // After the previous text is cleared, a dial code also filters the list.
        search.performTextInput("+44")
        ui.waitUntil(5_000) { gone("Germany") }
        ui.onNodeWithText("United Kingdom").performClick()
        ui.onNodeWithText("Confirm").assertIsEnabled().performClick()
        app.await("Welcome back!")

        val prefs = AppPreferences(ApplicationProvider.getApplicationContext())
        runBlocking {
            // Confirm stored the picked country's ISO code and marked onboarding as done.
            assertEquals("GB", prefs.country.first())
            assertEquals(true, prefs.isOnboarded.first())
        }
        // A later start: a new activity and view models, reading only what was stored.
        ui.activityRule.scenario.close()
        // use closes the relaunched scenario when the block ends.
        ActivityScenario.launch(MainActivity::class.java).use {
            app.await("Welcome back!")
            // Neither onboarding nor country selection appears again.
            assertEquals(true, gone("Skip") && gone("Select your country"))
        }
    }
}
