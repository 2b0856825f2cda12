/*
 * Starts the app from three stored states and waits for each first screen's marker: onboarding's
 * "Skip", the login screen's "Welcome back!", and the patient "Ana Novak" once signed in.
 */
package com.solvenex.app

import com.solvenex.app.testing.AppRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1 / the start: the first route follows the stored state. */
@RunWith(RobolectricTestRunner::class)
class FreshInstallStartTest {
    /**
     * Each state gets its own class because a JUnit rule applies to every test in its class.
     */
    private val app = AppRule(onboarded = false, signedIn = false)
    @get:Rule val rules: TestRule = app.rules

    @Test fun freshInstallShowsOnboarding() = app.await("Skip")
}

@RunWith(RobolectricTestRunner::class)
class SignedOutStartTest {
    private val app = AppRule(onboarded = true, signedIn = false)
    @get:Rule val rules: TestRule = app.rules

    @Test fun onboardedButSignedOutShowsLogin() = app.await("Welcome back!")
}

@RunWith(RobolectricTestRunner::class)
class SignedInStartTest {
    private val app = AppRule(onboarded = true, signedIn = true)
    @get:Rule val rules: TestRule = app.rules

    @Test fun signedInShowsPatients() = app.await("Ana Novak")
}
