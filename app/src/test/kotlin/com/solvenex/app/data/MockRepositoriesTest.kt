/*
 * Exercises the in-memory demo repositories directly, without any UI: the mock auth repository's
 * field checks and the session flag it keeps through AppPreferences, the mock patient repository's
 * search, creation and partial update, and the album repository's framing-template fallback. Each
 * test builds its own repository. Only the auth test touches persisted state, so it clears tokens
 * before it starts.
 */
package com.solvenex.app.data

import androidx.test.core.app.ApplicationProvider
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.data.local.AppPreferences
import com.solvenex.app.data.mock.MockData
import com.solvenex.app.data.repository.MockAlbumRepository
import com.solvenex.app.data.repository.MockAuthRepository
import com.solvenex.app.data.repository.MockPatientRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20: the demo repositories' own rules. */
@RunWith(RobolectricTestRunner::class)
class MockRepositoriesTest {
    /**
     * These are unchecked casts, so a result of the wrong kind fails the test with a
     * ClassCastException instead of an assertion message.
     */
    private fun <T> AppResult<T>.data() = (this as AppResult.Success).data
    private fun AppResult<*>.message() = (this as AppResult.Error).message

    @Test fun mockAuthChecksFieldsThenStoresASession() = runBlocking {
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext())
        // Preferences live in the Robolectric app's DataStore, so tokens left by another test
        // could make the session look already open.
        prefs.clearTokens()
        val auth = MockAuthRepository(prefs)
        // Blank fields are rejected before the email shape is checked. Neither failure opens a
        // session, as the assertion after them shows.
        assertEquals("Please enter your email and password.", auth.login("", "x").message())
        assertEquals("That email doesn't look right.", auth.login("nobody", "x").message())
        assertFalse(auth.isAuthenticated.first())
        // Any well-formed email is accepted with any password.
        assertTrue(auth.login("you@clinic.com", "any") is AppResult.Success)
        assertTrue(auth.isAuthenticated.first())
        auth.logout()
        assertFalse(auth.isAuthenticated.first())
    }

    @Test fun mockPatientsSearchCreateAndUpdate() = runBlocking {
        val repo = MockPatientRepository()
        // Search matches name text regardless of case and digits inside the mobile number, and a
        // blank query returns every patient.
        assertEquals(listOf("Emma Thomas"), repo.getPatients("emma").data().map { it.fullName })
        assertEquals(listOf("pt2"), repo.getPatients("7700").data().map { it.id })
        val all = repo.getPatients(" ").data()
        assertEquals(MockData.patients.size, all.size)

        val created = repo.createPatient("Nina Park", "+12025550100", 30, null).data()
        // A newly created patient is placed at the head of the list.
        assertEquals(created.id, repo.getPatients(null).data().first().id)
        assertEquals(MockData.patients.size, all.size) // the list handed out before stays as it was
        // Null arguments leave those fields unchanged, so only the mobile differs while the name
        // and age keep their created values.
        val updated = repo.updatePatient(created.id, null, "+12025550111", null).data()
        assertEquals("Nina Park", updated.fullName)
        assertEquals("+12025550111", updated.mobileNumber)
        assertEquals(30, updated.age)
        assertEquals("Patient not found.", repo.updatePatient("missing", "x", null, null).message())
    }

    @Test fun mockFramingTemplatesFallBackToAll() = runBlocking {
        val repo = MockAlbumRepository()
        // A known category narrows the templates to five for face, while an unknown or null
        // category returns the full list rather than an empty one.
        assertEquals(5, repo.getFramingTemplates("face").data().size)
        assertEquals(MockData.framingTemplates, repo.getFramingTemplates("dental").data())
        assertEquals(MockData.framingTemplates, repo.getFramingTemplates(null).data())
    }
}
