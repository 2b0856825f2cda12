// Start command (README): runs the real AfterXApp and MainActivity under Robolectric, the Android
// host stand-in, against the backend stand-in, and prints what the first screen shows.
package com.solvenex.stub

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.solvenex.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val backend = StubBackend()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() { println("Backend stand-in at ${backend.start()}") }
        override fun after() = backend.shutdown()
    }).around(compose)

    @Test
    fun start() {
        compose.waitForIdle()
        println("First screen:\n" + compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
    }
}
