/*
 * Renders a full-screen camera that first checks the CAMERA permission and then shows a CameraX
 * preview with grid, framing-guide and ghost overlays plus capture controls. Overlay flags,
 * template list, ghost opacity and capture count come from the view model's state, and each
 * control calls back into the model. Camera-facing, flash and in-flight capture flags stay local
 * to the composable. A shutter press saves a JPEG into the app cache through `capture`, and the
 * resulting URI string reaches `model.onCaptured` on the main thread.
 */
package com.solvenex.app.feature.camera

import android.Manifest
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSuccess
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.SvgIcon
import com.solvenex.app.domain.model.FramingTemplate
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/** Full-screen guided camera: live framing guide + silhouette overlay. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraScreen(
    onBack: () -> Unit,
    model: CameraViewModel = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so state updates stop while the screen is below STARTED and
    // resume afterwards, recomposing the whole tree on each new state.
    val state by model.state.collectAsStateWithLifecycle()
    val permission = rememberPermissionState(Manifest.permission.CAMERA)

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Permission status is observable state, so granting it in the system dialog recomposes
        // this branch and swaps the gate for the camera without any extra callback.
        if (permission.status.isGranted) {
            CameraContent(
                state = state,
                onBack = onBack,
                onSelectTemplate = model::selectTemplate,
                onToggleGhost = model::toggleGhost,
                onToggleGrid = model::toggleGrid,
                onGhostOpacityChange = model::setGhostOpacity,
                onCaptured = model::onCaptured,
            )
        } else {
            // The gate only launches the request; if the user denies it, the status stays
            // not-granted and the gate remains visible with a way back.
            PermissionGate(onRequest = { permission.launchPermissionRequest() }, onBack = onBack)
        }
    }
}

@Composable
private fun PermissionGate(onRequest: () -> Unit, onBack: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Camera access needed", color = Color.White, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(12.dp))
        Text(
            "AfterX uses the camera to capture consistent before/after photos with framing and alignment guides.",
            color = AfterXTextSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(24.dp))
        Box(
            Modifier.background(AfterXPrimary, RoundedCornerShape(14.dp))
                .clickable(onClick = onRequest).padding(horizontal = 28.dp, vertical = 14.dp)
        ) { Text("Allow camera", color = Color.White, style = MaterialTheme.typography.labelLarge) }
        Spacer(Modifier.height(12.dp))
        Text("Go back", modifier = Modifier.clickable(onClick = onBack).padding(8.dp),
            color = AfterXTextSecondary)
    }
}

@Composable
private fun CameraContent(
    state: CameraUiState,
    onBack: () -> Unit,
    onSelectTemplate: (Int) -> Unit,
    onToggleGhost: () -> Unit,
    onToggleGrid: () -> Unit,
    onGhostOpacityChange: (Float) -> Unit,
    onCaptured: (String) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The same tilt value drives both the TiltBadge in the top row and the LevelIndicator below
    // it.
    val tilt by rememberDeviceTilt()
    // The slug is null when no template is selected, and that null is passed unchanged to both the
    // framing guide and the ghost silhouette.
    val angleSlug = state.selectedTemplate?.slug

    // These flags use plain remember, so they persist across recompositions but reset when the
    // composable leaves composition or the activity is recreated.
    var cameraSelectorFront by remember { mutableStateOf(false) }
    var isCapturing by remember { mutableStateOf(false) }
    var flash by remember { mutableStateOf(false) }

    // Remembering the controller keeps one instance per composition, so the preview view and
    // `capture` always talk to the same camera session.
    val controller = remember {
        LifecycleCameraController(context).apply {
            setEnabledUseCases(CameraController.IMAGE_CAPTURE)
        }
    }
    // Binding is keyed on the lifecycle owner, so CameraX opens and closes the camera as that
    // owner starts and stops; a new owner rebinds the controller.
    DisposableEffect(lifecycleOwner) {
        controller.bindToLifecycle(lifecycleOwner)
        onDispose { }
    }
    // The selector is reassigned on every recomposition, so toggling cameraSelectorFront switches
    // between the default front and back cameras on the next pass.
    controller.cameraSelector = if (cameraSelectorFront) CameraSelector.DEFAULT_FRONT_CAMERA
    else CameraSelector.DEFAULT_BACK_CAMERA

    Box(Modifier.fillMaxSize()) {
        // The factory runs once, attaching the remembered controller; FILL_CENTER scales the
        // preview to cover the box and crops the overflow instead of letterboxing.
        AndroidView(
            factory = { ctx ->
                PreviewView(ctx).apply {
                    this.controller = controller
                    scaleType = PreviewView.ScaleType.FILL_CENTER
                }
            },
            modifier = Modifier.fillMaxSize(),
        )

        // Later children of a Box draw on top, so the grid, framing guide and ghost all layer over
        // the preview in that order, with the controls above them.
        if (state.gridEnabled) RuleOfThirdsGrid(Modifier.fillMaxSize())
        FramingGuide(angleSlug, Modifier.fillMaxSize())
        if (state.ghostEnabled) GhostSilhouette(angleSlug, state.ghostOpacity, Modifier.fillMaxSize())

        // ---- Top controls ----
        Row(
            Modifier.fillMaxWidth().padding(8.dp, 16.dp, 16.dp, 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircleIcon(Icons.AutoMirrored.Filled.ArrowBack, "Back", onBack)
            TiltBadge(tilt)
            Row(verticalAlignment = Alignment.Top) {
                CircleIcon(Icons.Filled.GridOn, "Grid", onToggleGrid, selected = state.gridEnabled)
                Spacer(Modifier.size(8.dp))
                CircleIcon(Icons.Filled.Layers, "Ghost overlay", onToggleGhost, selected = state.ghostEnabled)
            }
        }

        // The 72dp top padding places the level indicator just under the top control row rather
        // than overlapping it.
        LevelIndicator(tilt, Modifier.align(Alignment.TopCenter).padding(top = 72.dp).fillMaxWidth())

        // ---- Bottom controls ----
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.75f))))
                .padding(top = 24.dp, bottom = 28.dp),
        ) {
            // The opacity slider exists only while the ghost is on, and its range clamps the
            // adjustable opacity to between 0.1 and 0.8 so the silhouette never fully vanishes or
            // hides the preview.
            if (state.ghostEnabled) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 32.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Ghost", color = Color.White, style = MaterialTheme.typography.labelMedium)
                    Slider(
                        value = state.ghostOpacity,
                        onValueChange = onGhostOpacityChange,
                        valueRange = 0.1f..0.8f,
                        modifier = Modifier.padding(horizontal = 12.dp),
                        colors = SliderDefaults.colors(thumbColor = AfterXPrimary, activeTrackColor = AfterXPrimary),
                    )
                }
            }

            // Angle chips
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            ) {
                // Selection is sent to the model by list index, while the highlight is decided by
                // comparing each template with selectedTemplate using equals.
                itemsIndexed(state.templates) { index, t ->
                    AngleChip(t, selected = t == state.selectedTemplate, onClick = { onSelectTemplate(index) })
                }
            }

            // Shutter row
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 36.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Capture count
                Box(Modifier.size(52.dp)) {
                    // With a count of zero the 52dp box stays empty, which keeps the shutter
                    // centred between the left slot and the flip button.
                    if (state.lastCaptureCount > 0) {
                        Box(
                            Modifier.size(52.dp).background(AfterXSuccess.copy(alpha = 0.2f), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) { Text("${state.lastCaptureCount}", color = AfterXSuccess, fontWeight = FontWeight.Bold) }
                    }
                }

                // isCapturing disables the shutter from the press until the save callback fires,
                // so a second tap cannot start an overlapping takePicture; a null URI from a
                // failed capture only re-enables the button.
                ShutterButton(
                    enabled = !isCapturing,
                    onClick = {
                        isCapturing = true
                        capture(controller, context, flash) { uri ->
                            isCapturing = false
                            uri?.let(onCaptured)
                        }
                    },
                )

                // Flipping only toggles local state; the selector assignment above applies it on
                // the resulting recomposition.
                CircleIcon(Icons.Filled.Cameraswitch, "Flip camera", { cameraSelectorFront = !cameraSelectorFront })
            }
        }

    }
}

@Composable
private fun ShutterButton(enabled: Boolean, onClick: () -> Unit) {
    // The outer 76dp translucent ring takes the clicks, and clickable(enabled) ignores taps while
    // a capture is running.
    Box(
        modifier = Modifier
            .size(76.dp)
            .background(Color.White.copy(alpha = 0.2f), CircleShape)
            .border(3.dp, Color.White, CircleShape)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The inner disc turns gray while disabled, giving visible feedback that a capture is in
        // progress.
        Box(
            Modifier.size(58.dp)
                .background(if (enabled) Color.White else Color.Gray, CircleShape)
        )
    }
}

/**
 * Draws a pill-shaped angle chip for a template, filled with the primary colour when selected and
 * translucent black otherwise.
 */
@Composable
internal fun AngleChip(template: FramingTemplate, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .background(if (selected) AfterXPrimary else Color.Black.copy(alpha = 0.5f), CircleShape)
            .border(1.dp, if (selected) AfterXPrimary else Color.White.copy(alpha = 0.3f), CircleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon and its 6dp gap appear only when the template has an svgPath, so text-only
        // chips start directly with the name.
        template.svgPath?.let { svg -> SvgIcon(svg, Modifier.size(18.dp)); Spacer(Modifier.size(6.dp)) }
        Text(
            template.name,
            color = Color.White,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Draws a 44dp round icon button; the label becomes the icon's content description for
 * accessibility, and selected switches the background to the primary colour to show toggled
 * overlays.
 */
@Composable
private fun CircleIcon(vector: ImageVector, label: String, onClick: () -> Unit, selected: Boolean = false) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .background(if (selected) AfterXPrimary else Color.Black.copy(alpha = 0.45f), CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            vector,
            label,
            modifier = Modifier.size(22.dp),
            tint = Color.White,
        )
    }
}

/**
 * Saves one photo from the controller's current camera into the app cache and reports its URI
 * string, or null on failure, through onResult.
 */
private fun capture(
    controller: LifecycleCameraController,
    context: Context,
    flash: Boolean,
    onResult: (String?) -> Unit,
) {
    // Flash mode is set on the controller immediately before each shot, so the current flash flag
    // applies to this capture.
    controller.imageCaptureFlashMode = if (flash) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF
    // Locale.US keeps the digits ASCII whatever the device locale; the time resolves only to the
    // second, so createTempFile adds a unique suffix and two shots in one second get two files.
    val prefix = "AFTERX_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(System.currentTimeMillis()) + "_"
    // The file sits in cacheDir, so the system may reclaim it under storage pressure unless the
    // receiver of the URI copies it elsewhere.
    val file = File.createTempFile(prefix, ".jpg", context.cacheDir)
    val opts = ImageCapture.OutputFileOptions.Builder(file).build()
    // The callback runs on the main executor, which allows onResult to write Compose state such as
    // isCapturing directly.
    controller.takePicture(
        opts,
        ContextCompat.getMainExecutor(context),
        object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(output: ImageCapture.OutputFileResults) =
                onResult(output.savedUri?.toString() ?: Uri.fromFile(file).toString())
            // Errors are logged under the AfterXCamera tag and reported as null, which the caller
            // treats as "re-enable the shutter, record nothing".
            override fun onError(e: ImageCaptureException) { Log.e("AfterXCamera", "capture failed", e); onResult(null) }
        },
    )
}
