/*
 * Covers the camera feature. The flow test goes from an album through the permission gate and
 * checks the templates loaded from the server and the Ghost and Grid overlays. It also drives the
 * Level/Tilt badge with rotation-vector events sent to a shadow sensor. The rules tests check that
 * captures are queued as uploads with the current angle and that selection then moves to the next
 * template. They also cover selectedTemplate's bounds, DeviceTilt's level thresholds and where the
 * badge's dot is drawn, measured from rendered pixels.
 */
package com.solvenex.app.camera

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.solvenex.app.data.repository.RemoteAlbumRepository
import com.solvenex.app.data.upload.UploadManager
import com.solvenex.app.di.NetworkModule
import com.solvenex.app.domain.model.FramingTemplate
import com.solvenex.app.feature.camera.CameraUiState
import com.solvenex.app.feature.camera.CameraViewModel
import com.solvenex.app.feature.camera.DeviceTilt
import com.solvenex.app.feature.camera.TiltBadge
import com.solvenex.app.testing.AppRule
import java.io.File
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** J10 through MainActivity against the backend stand-in (CameraX itself can't capture here). */
@RunWith(RobolectricTestRunner::class)
class CameraFlowTest {
    private val app = AppRule()
    @get:Rule val rules: TestRule = app.rules
    private val ui get() = app.compose

    @Test fun j10_permissionGateTemplatesGhostGridAndTilt() {
        // The rotation-vector sensor is added before the camera screen opens, so it is present
        // when the screen looks for one.
        val sensors = shadowOf(ui.activity.getSystemService(SensorManager::class.java))
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        sensors.addSensor(rotation)
        app.click("Ana Novak"); app.await("Filler consult"); app.click("Filler consult")
        app.await("Before (1)"); app.click("Add photo"); app.click("Take a photo")
        app.await("Camera access needed")
        app.click("Allow camera")
        // Robolectric does not answer the permission dialog, so the grant and the result callback
        // are both supplied by hand.
        shadowOf(ui.activity.application).grantPermissions(Manifest.permission.CAMERA)
        val request = shadowOf(ui.activity).lastRequestedPermission
        // Only the camera permission is requested.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        ui.runOnUiThread {
            ui.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        // the face category's image_angel args from the stand-in, not the built-in list
        app.await("Left profile"); app.await("Right profile")
        app.await("Ghost")
        ui.onNodeWithContentDescription("Ghost overlay").performClick()
        // Tapping the overlay button hides its Ghost label.
        app.await("Ghost", gone = true)
        ui.onNodeWithContentDescription("Grid").performClick()
        ui.onNodeWithContentDescription("Flip camera").assertExists()

        // rotation vector about the x axis: 88 degrees is upright within 5 degrees, 70 is tilted
        fun tiltBy(deg: Double) = ui.runOnUiThread {
            // A rotation of deg about the x axis as a unit quaternion: x is sin(deg/2) and w is
            // cos(deg/2). For 88 degrees that is about 0.695 and 0.719.
            val h = Math.toRadians(deg) / 2
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(rotation)
                    .setValues(floatArrayOf(sin(h).toFloat(), 0f, 0f, cos(h).toFloat())).setTimestamp(1).build(),
            )
        }
        tiltBy(88.0); app.await("Level")
        // 70 degrees is outside the bound, so the badge switches to Tilt and Level disappears.
        tiltBy(70.0); app.await("Tilt"); app.await("Level", gone = true)
    }
}

/** Rules under J10: the capture path, template selection and the level bounds. */
@RunWith(RobolectricTestRunner::class)
class CameraRulesTest {
    @get:Rule val app = AppRule()

    @Test fun capturedPhotoIsQueuedWithAngleAndNextTemplateSelected() {
        val token = app.login(app.backend.seed.account.email, app.backend.seed.account.password).first
        val api = NetworkModule.provideApi(NetworkModule.provideRetrofit(
            OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build(),
            NetworkModule.provideJson(),
        ))
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The arguments pick the album, the after tab and the face category, whose templates come
        // from the server.
        val model = CameraViewModel(
            SavedStateHandle(mapOf("albumId" to "alb_ana_1", "location" to "after", "category" to "face")),
            RemoteAlbumRepository(api), UploadManager(api, context),
        )
        // Idles the main looper on each pass so the view model's Main work runs while waiting in
        // real time.
        fun waitFor(check: () -> Boolean) {
            val end = System.currentTimeMillis() + 20_000
            while (!check()) { shadowOf(Looper.getMainLooper()).idle(); assertTrue(System.currentTimeMillis() < end); Thread.sleep(20) }
        }
        // The face category gives three templates: full-faced, left-side-face and right-side-face.
        waitFor { model.state.value.templates.size == 3 }
        model.selectTemplate(1)
        val png = app.backend.mediaBytes(app.backend.albumMedia("alb_ana_1").first().media!!.id!!)
        val shot = Uri.fromFile(File(context.cacheDir, "shot.png").apply { writeBytes(png) })
        model.onCaptured(shot.toString())
        // Capturing on index 1 queues that angle and moves the selection to index 2.
        assertEquals("right-side-face", model.state.value.selectedTemplate?.slug)
        model.onCaptured(shot.toString())
        // A capture on the last template does not wrap or move past the end.
        assertEquals(2, model.state.value.selectedTemplateIndex) // stays on the last template
        assertEquals(2, model.state.value.lastCaptureCount)
        // The album started with two items; the two captures bring it to four once both uploads
        // land.
        waitFor { app.backend.albumMedia("alb_ana_1").size == 4 }
        // Compared as a set because the two uploads may finish in either order.
        assertEquals(setOf("after" to "left-side-face", "after" to "right-side-face"),
            app.backend.albumMedia("alb_ana_1").drop(2).map { it.location to it.angel }.toSet())
    }

    @Test fun selectedTemplateAndLevelBounds() {
        val t = listOf(FramingTemplate("a", "A", "a", "face"), FramingTemplate("b", "B", "b", "face"))
        // selectedTemplate is the template at selectedTemplateIndex.
        assertEquals("b", CameraUiState(templates = t, selectedTemplateIndex = 1).selectedTemplate?.slug)
        // An index equal to the list size, or an empty list, gives null instead of throwing.
        assertNull(CameraUiState(templates = t, selectedTemplateIndex = 2).selectedTemplate)
        assertNull(CameraUiState().selectedTemplate)
        assertEquals("a", CameraUiState(templates = t, selectedTemplateIndex = 1).copy(selectedTemplateIndex = 0).selectedTemplate?.slug)

        // Level means pitch within 5 degrees and roll within 3 degrees either way, bounds
        // included; 5.1 or -3.1 fails.
        assertTrue(DeviceTilt(pitch = 5f, roll = 3f).isLevel())
        assertTrue(DeviceTilt(pitch = -5f, roll = -3f).isLevel())
        assertFalse(DeviceTilt(pitch = 5.1f, roll = 0f).isLevel())
        assertFalse(DeviceTilt(pitch = 0f, roll = -3.1f).isLevel())
    }

    /**
     * Native graphics mode is needed so that draw produces real pixels for the scan.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun tiltBadgeDotSitsInTheLeadingSpaces() {
        // A bare activity renders only the badge, so the scanned pixels belong to it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { TiltBadge(DeviceTilt()) }
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // the leftmost pixel in the badge's green is the dot's, right after the 10 dp padding, before the word
        val left = (0 until shot.width).first { x -> (0 until 200).any { y -> shot.getPixel(x, y) == 0xFF4ADE9A.toInt() } }
        // Dividing pixels by density gives dp; 10 to 12 dp puts the dot right after the padding.
        assertTrue(left / activity.resources.displayMetrics.density in 10f..12f)
    }
}
