/*
 * Runs a multi-step add-patient flow in which the current state's step picks the screen shown:
 * scan, searching, possible matches, details form, or creating. A photo comes either from the
 * camera, after a permission check, or from the system image picker, and either way reaches
 * model.scan as a URI string. Camera bitmaps are first written to a JPEG in the app cache so both
 * paths hand over the same kind of value. When the state gains a created patient id, a keyed
 * effect passes it to onOpenPatient.
 */
package com.solvenex.app.feature.patients

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXTextField
import com.solvenex.app.core.designsystem.AfterXTopBar
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.InitialsAvatar
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.domain.model.FaceMatch
import java.io.File
import java.io.FileOutputStream

// International format: leading '+', then 11 to 15 digits.
internal val MOBILE_REGEX = Regex("^\\+[1-9]\\d{10,14}$")

/**
 * Hosts the whole flow; the view model holds the step, matches, error and created id, while this
 * screen only forwards user actions to it.
 */
@Composable
fun AddPatientScreen(
    onBack: () -> Unit,
    onOpenPatient: (String) -> Unit,
    model: AddPatientViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are not gathered while the screen is
    // stopped.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on the id, so the effect reruns only when the id changes, not on every recomposition;
    // a null id does nothing.
    LaunchedEffect(state.createdPatientId) {
        state.createdPatientId?.let(onOpenPatient)
    }

    // The picker returns null when the user backs out, and that case is ignored.
    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri -> if (uri != null) model.scan(uri.toString()) }

    // The preview contract returns a bitmap or null on cancel; the bitmap is saved to cache so
    // scan receives a URI string like the gallery path.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) model.scan(saveBitmapToCache(context, bmp).toString())
    }
    // Only reached when permission was missing; on grant the camera opens at once, and on denial
    // nothing happens and no message is shown.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        granted -> if (granted) cameraLauncher.launch(null)
    }

    // Background is applied before the inset paddings so it fills behind the system bars;
    // imePadding keeps the form fields above the keyboard.
    Column(
        Modifier.fillMaxSize().background(AfterXBackground).statusBarsPadding().navigationBarsPadding().imePadding()
            .padding(horizontal = 20.dp).padding(top = 12.dp),
    ) {
        AfterXTopBar("New Patient", onBack = onBack)
        Spacer(Modifier.height(8.dp))

        // The when covers every step value, so adding a new step forces a branch here.
        when (state.step) {
            AddPatientStep.SCAN -> ScanStep(
                error = state.error,
                onCamera = { launchCamera(context, cameraLauncher, permissionLauncher) },
                onGallery = { launchGallery(galleryLauncher) },
            )
            AddPatientStep.SCANNING -> CenterLoading("Searching for an existing patient…")
            // Opening a match uses the same callback that navigation after creation uses, so an
            // existing patient is opened instead of a new one being made.
            AddPatientStep.MATCH -> MatchStep(
                matches = state.matches,
                onOpen = onOpenPatient,
                onProceed = { model.proceedToForm() },
            )
            AddPatientStep.FORM -> CreateForm(
                error = state.error,
                onCreate = { name, mobile, age -> model.create(name, mobile, age) },
            )
            AddPatientStep.CREATING -> CenterLoading("Creating patient…")
        }
    }
}

/**
 * The name comes from the current time in milliseconds, so each capture gets its own file; JPEG
 * quality is 90, and use closes the stream even when compress throws.
 */
private fun saveBitmapToCache(context: Context, bmp: Bitmap): Uri {
    val file = File(context.cacheDir, "scan_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return Uri.fromFile(file)
}

/**
 * Checks the permission first so the user is only prompted when it is not yet granted.
 */
private fun launchCamera(
    context: Context,
    cameraLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED
    if (granted) cameraLauncher.launch(null) else permissionLauncher.launch(Manifest.permission.CAMERA)
}

/**
 * ImageOnly limits the system picker to images, so scan never receives a video URI from here.
 */
private fun launchGallery(galleryLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) {
    galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
}

@Composable
private fun ScanStep(error: String?, onCamera: () -> Unit, onGallery: () -> Unit) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(40.dp))
        Box(
            Modifier.size(96.dp).background(AfterXPrimary.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.PersonSearch, null, Modifier.size(48.dp), tint = AfterXPrimary)
        }
        Spacer(Modifier.height(20.dp))
        Text("Scan the patient's face", color = AfterXTextPrimary, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(
            "We'll check if this patient already exists before creating a new one.",
            color = AfterXTextSecondary, style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(32.dp))
        Button(
            onClick = onCamera,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AfterXPrimary),
        ) {
            Icon(Icons.Filled.PhotoCamera, null)
            Spacer(Modifier.width(8.dp))
            Text("Take photo")
        }
        Spacer(Modifier.height(12.dp))
        OutlinedButton(
            onClick = onGallery,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
        ) {
            Icon(Icons.Filled.Photo, null)
            Spacer(Modifier.width(8.dp))
            Text("Choose from gallery")
        }
        // The error text appears below the two buttons only while the state carries one.
        if (error != null) {
            Spacer(Modifier.height(16.dp))
            Text(error, color = Color(0xFFE5484D), style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Lists the possible matches and always offers a way to create a new patient anyway.
 */
@Composable
private fun MatchStep(matches: List<FaceMatch>, onOpen: (String) -> Unit, onProceed: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Text("This patient may already exist", color = AfterXTextPrimary, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        // Chooses singular only for exactly one match; 0 or 2 matches both read as "patients".
        Text(
            "We found ${matches.size} similar ${if (matches.size == 1) "patient" else "patients"}. " +
                "Open one, or create a new patient.",
            color = AfterXTextSecondary, style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(16.dp))
        // weight(1f) gives the list the remaining height so the create button stays at the bottom;
        // keys must be unique ids, as duplicate keys in a lazy list throw.
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(matches, key = { it.id }) { match ->
                MatchCard(match, onOpen = { onOpen(match.id) })
            }
        }
        Spacer(Modifier.height(12.dp))
        Button(
            onClick = onProceed,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AfterXPrimary),
        ) { Text("Create new patient") }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Field values live only in this composable, so they reset if the form leaves composition, for
 * example when the step changes.
 */
@Composable
private fun CreateForm(error: String?, onCreate: (String, String, Int?) -> Unit) {
    var name by remember { mutableStateOf("") }
    // The prefix is only a starting value; "+98" alone fails the pattern, so the button starts
    // disabled.
    var mobile by remember { mutableStateOf("+98") }
    var ageText by remember { mutableStateOf("") }
    // The pattern needs '+', a digit 1 to 9, then 10 to 14 more digits; for "+989121234567" the 12
    // digits after '+' start with 9, so it passes. Surrounding spaces are trimmed before checking.
    val canCreate = name.isNotBlank() && MOBILE_REGEX.matches(mobile.trim())
    Column(Modifier.fillMaxSize()) {
        Text("Patient details", color = AfterXTextPrimary, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        AfterXTextField(name, { name = it }, "Full name")
        Spacer(Modifier.height(12.dp))
        AfterXTextField(mobile, { mobile = it }, "Mobile (e.g. +989121234567)", keyboardType = KeyboardType.Phone)
        Spacer(Modifier.height(12.dp))
        // Non-digits are dropped, then the first three are kept: typing "1a234" leaves "123".
        AfterXTextField(
            ageText, { ageText = it.filter(Char::isDigit).take(3) }, "Age (optional)",
            keyboardType = KeyboardType.Number,
        )
        // This error sits above the spacer so it stays next to the fields, not beside the button.
        if (error != null) {
            Spacer(Modifier.height(12.dp))
            Text(error, color = Color(0xFFE5484D), style = MaterialTheme.typography.bodyMedium)
        }
        // Takes the free height so the create button is pushed to the bottom of the screen.
        Spacer(Modifier.weight(1f))
        Button(
            onClick = { onCreate(name.trim(), mobile.trim(), ageText.toIntOrNull()) },
            enabled = canCreate,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AfterXPrimary),
        ) { Text("Create patient") }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Centred spinner with a caption, shared by the scanning and creating steps.
 */
@Composable
private fun CenterLoading(text: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = AfterXPrimary)
            Spacer(Modifier.height(16.dp))
            Text(text, color = AfterXTextSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/** One likely match: avatar, name and mobile; a tap opens that patient. */
@Composable
private fun MatchCard(match: FaceMatch, onOpen: () -> Unit) {
    // clickable comes before padding, so taps anywhere on the rounded card, including its padding,
    // open the patient.
    Row(
        Modifier.fillMaxWidth().background(AfterXSurface, RoundedCornerShape(14.dp))
            .clickable(onClick = onOpen).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InitialsAvatar(name = match.fullName, size = 48.dp, imageUrl = match.avatarUrl)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(match.fullName, color = AfterXTextPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            // The mobile line is left out entirely when the match has no number.
            match.mobile?.let { Text(it, color = AfterXTextSecondary, style = MaterialTheme.typography.bodySmall) }
        }
    }
}
