/*
 * A JUnit rule that connects each UI test to a fresh StubBackend and a running MainActivity. The
 * rule chain runs before() outside the Compose rule, so the stub is up, DataStore is reset, the
 * onboarding flag is set and tokens are stored before the activity starts and reads them. The
 * helpers wait on Compose nodes while pumping Robolectric's paused main looper, answer
 * activity-result intents, and talk to the stub directly as a second client. after() stops the
 * stub only once the Compose rule has closed the activity.
 */
package com.solvenex.app.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.test.core.app.ApplicationProvider
import com.solvenex.app.MainActivity
import com.solvenex.app.data.local.AppPreferences
import com.solvenex.app.data.local.dataStore
import com.solvenex.stub.StubBackend
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the backend stand-in, gives DataStore a known state (it outlives a test in the sandbox),
 * then launches MainActivity through AfterXApp as the launcher does.
 * [onboarded] and [signedIn] pick the state the app starts in; signing in goes through the
 * stand-in's real login.
 */
class AppRule(private val onboarded: Boolean = true, private val signedIn: Boolean = true) : ExternalResource() {
    /**
     * JUnit makes a new instance for each test, so every test gets a new stub and its seeded data
     * starts from scratch.
     */
    val backend = StubBackend()
    val compose: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> = createAndroidComposeRule<MainActivity>()

    val rules: TestRule get() = RuleChain.outerRule(this).around(compose)

    override fun before() {
        backend.start()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val prefs = AppPreferences(context)
        runBlocking {
            // Clears every key, so flags and tokens from an earlier test can't leak in.
            context.dataStore.edit { it.clear() }
            if (onboarded) prefs.setOnboarded()
            if (signedIn) {
                // The tokens come from the stub's own login endpoint, so the app's authenticated
                // calls are accepted.
                val (access, refresh) = login(backend.seed.account.email, backend.seed.account.password)
                prefs.saveTokens(access, refresh)
            }
        }
    }

    override fun after() = backend.shutdown()

    /** Waits until [text] shows (or, with [gone], no longer shows), moving the paused main looper on so delays run. */
    fun await(text: String, gone: Boolean = false) = waitFor {
        // Matches by substring. Comparing with gone flips the condition between waiting for the
        // text to appear and waiting for it to disappear.
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() != gone
    }

    /** Clicks the first node showing exactly [text], once it shows. */
    fun click(text: String) {
        waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text).onFirst().performClick()
    }

    /**
     * Each poll moves the main looper on by 100 ms, so debounces and delays on Main make progress.
     * The wait gives up after 20 seconds.
     */
    private fun waitFor(check: () -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        check()
    }

    /**
     * The back press goes through the dispatcher on the UI thread, as a system back would.
     */
    fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

    /** Answers the last launched picker or camera with [data], as the system would. */
    fun answer(data: Intent) {
        // Waits until the click that launched the picker has run.
        compose.waitForIdle()
        val shadow = shadowOf(compose.activity)
        // Delivers RESULT_OK for the most recently started intent. nextStartedActivityForResult
        // takes that intent off the queue, so each answer pairs with one launch.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
    }

    /** A call straight to the stand-in as the seeded account, as another device would make it; returns the status. */
    fun post(path: String, body: RequestBody): Int {
        // Logs in afresh on every call, so the app's stored tokens are left untouched.
        val (token, _) = login(backend.seed.account.email, backend.seed.account.password)
        return OkHttpClient().newCall(
            Request.Builder().url(backend.baseUrl + path).header("Authorization", "Bearer $token").post(body).build(),
        ).execute().use { it.code }
    }

    fun post(path: String, json: String): Int = post(path, json.toRequestBody("application/json".toMediaType()))

    /** Signs in against the stand-in; returns the access and refresh tokens. */
    fun login(email: String, password: String): Pair<String, String> {
        val form = FormBody.Builder().add("email", email).add("password", password)
            .add("platform", "android").add("build", "1").add("os", "test").build()
        val body = OkHttpClient().newCall(
            Request.Builder().url(System.getProperty("afterx.api.base") + "auth/login").post(form).build(),
        ).execute().use { it.body!!.string() }
        // The tokens sit under result in the JSON reply. A missing key throws and fails the test.
        val result = Json.parseToJsonElement(body).jsonObject["result"]!!.jsonObject
        return result["access_token"]!!.jsonPrimitive.content to result["refresh_token"]!!.jsonPrimitive.content
    }
}
