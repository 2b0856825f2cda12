/*
 * Drives the login screen through the app against AppRule's backend. The first test signs in,
 * toggles password visibility with the eye button and checks that one session was recorded. The
 * second test checks the blank-field message, which never reaches the backend, and the message for
 * a wrong password, which leaves the user on the login screen.
 */
package com.solvenex.app.auth

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.solvenex.app.testing.AppRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J4: sign in against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Starts past onboarding and signed out, so the login screen is the first thing shown.
     */
    private val app = AppRule(onboarded = true, signedIn = false)
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose

    @Test fun signInOpensPatientsAndRecordsTheSession() {
        app.await("Welcome back!")
        ui.onNodeWithText("Email").performTextInput(app.backend.seed.account.email)
        ui.onNodeWithText("Password").performTextInput(app.backend.seed.account.password)
        // The eye shows the password, and hides it again.
        val field = hasSetTextAction() and hasText("Password")
        // The eye is taken as the field's first clickable child.
        val eye = ui.onNode(field).onChildren().filter(hasClickAction()).onFirst()
        // While the Password semantics key is defined, the text is masked; it is removed while
        // shown.
        ui.onNode(field).assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password))
        eye.performClick()
        ui.onNode(field).assert(SemanticsMatcher.keyNotDefined(SemanticsProperties.Password))
        eye.performClick()
        ui.onNode(field).assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password))
        ui.onNodeWithText("Login").performClick()
        // The list is a call that AuthInterceptor signs with the token that login stored.
        app.await("Ana Novak")
        // One successful login creates exactly one server session.
        assertEquals(1, app.backend.sessions().size)
    }

    @Test fun blankFieldsAndRefusedPasswordShowTheirMessages() {
        app.await("Welcome back!")
        ui.onNodeWithText("Login").performClick()
        app.await("Please enter your email and password.")
        // Blank fields are rejected before any request, so no session exists.
        assertEquals(0, app.backend.sessions().size)

        ui.onNodeWithText("Email").performTextInput(app.backend.seed.account.email)
        ui.onNodeWithText("Password").performTextInput("wrong-password")
        ui.onNodeWithText("Login").performClick()
        app.await("Incorrect email or password.")
        // The refused login leaves the user on the login screen.
        ui.onNodeWithText("Welcome back!", substring = true).assertIsDisplayed()
    }
}
