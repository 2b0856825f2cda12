/*
 * Compose screen for editing a patient's name, mobile number, age and photo, backed by
 * EditPatientViewModel. The loaded patient seeds local text fields, and a new photo comes either
 * from the system media picker or from a camera preview bitmap written to the cache directory.
 * Save hands the trimmed fields and the picked photo Uri to vm.save, and once the view model
 * reports saved, the screen calls onSaved.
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXTextField
import com.solvenex.app.core.designsystem.AfterXTopBar
import com.solvenex.app.core.designsystem.InitialsAvatar
import com.solvenex.app.core.designsystem.LoadingBox
import java.io.File
import java.io.FileOutputStream

// International format: '+', a non-zero digit, then 10 to 14 more digits.
private val MOBILE_RX = Regex("^\\+[1-9]\\d{10,14}$")

@Composable
fun EditPatientScreen(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    vm: EditPatientViewModel = hiltViewModel(),
) {
    // Recomposes on every view-model state change and pauses collection while the lifecycle is
    // below STARTED.
    val ui by vm.state.collectAsStateWithLifecycle()
    val ctx = LocalContext.current

    // Keyed on ui.saved, so the effect restarts only when the flag changes; the if keeps a false
    // value from triggering navigation.
    LaunchedEffect(ui.saved) { if (ui.saved) onSaved() }

    val p = ui.patient
    // While loading, p is null and the fields start empty; when the patient arrives, p?.id changes
    // and the remember blocks reseed. Between those changes, edits survive recomposition.
    var name by remember(p?.id) { mutableStateOf(p?.fullName ?: "") }
    // A missing or blank stored number starts as "+98", so the user types only the rest; for
    // example, mobileNumber "" gives "+98".
    var mobile by remember(p?.id) { mutableStateOf(p?.mobileNumber?.takeIf { it.isNotBlank() } ?: "+98") }
    var age by remember(p?.id) { mutableStateOf(p?.age?.toString() ?: "") }
    // Not keyed on the patient. It holds a content Uri or a file Uri as a string, and null means
    // the existing avatar is kept.
    var pickedUri by remember { mutableStateOf<String?>(null) }

    // The picker returns null when the user cancels, which leaves any earlier pick in place.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) pickedUri = uri.toString()
    }
    // TakePicturePreview yields an in-memory Bitmap rather than a file, so it is written to cache
    // to get a Uri that works for both preview and save.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) pickedUri = saveBitmapToCache(ctx, bmp).toString()
    }
    // A denied permission does nothing; the camera opens only after a grant.
    val camPermLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) cameraLauncher.launch(null)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AfterXBackground)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .padding(horizontal = 20.dp)
            .padding(top = 12.dp),
    ) {
        AfterXTopBar(title = "Edit Patient", onBack = onBack)

        // While loading, the loader takes the remaining height and the rest of the column is
        // skipped.
        if (ui.loading) { LoadingBox(Modifier.weight(1f)); return@Column }

        Spacer(Modifier.height(12.dp))
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier.size(96.dp).clip(CircleShape).background(AfterXPrimary.copy(alpha = .15f)),
            ) {
                // A newly picked photo takes precedence over the stored avatar.
                if (pickedUri != null) {
                    AsyncImage(model = pickedUri, contentDescription = "New photo", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    // Falls back from the typed name to the stored name, then to "?".
                    InitialsAvatar(name = name.ifBlank { p?.fullName ?: "?" }, size = 96.dp, imageUrl = p?.avatarUrl, cacheKey = p?.id)
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                PhotoChip(Icons.Filled.CameraAlt, "Camera") {
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        cameraLauncher.launch(null) else camPermLauncher.launch(Manifest.permission.CAMERA)
                }
                PhotoChip(Icons.Filled.PhotoLibrary, "Gallery") {
                    galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }
            }
        }

        Spacer(Modifier.height(24.dp))
        AfterXTextField(value = name, onValueChange = { name = it }, label = "Full name")
        Spacer(Modifier.height(12.dp))
        AfterXTextField(value = mobile, onValueChange = { mobile = it }, label = "Mobile (e.g. +989121234567)", keyboardType = KeyboardType.Phone)
        Spacer(Modifier.height(12.dp))
        // Keeps only digits and at most three of them: typing "4a56 7" gives "4567", then "456".
        // An empty field becomes null through toIntOrNull at save time.
        AfterXTextField(value = age, onValueChange = { age = it.filter(Char::isDigit).take(3) }, label = "Age", keyboardType = KeyboardType.Number)

        // The error text appears only when the view model reports an error.
        ui.error?.let { Spacer(Modifier.height(12.dp)); Text(it, color = Color(0xFFE5484D), style = MaterialTheme.typography.bodyMedium) }

        // The weighted spacer pushes the button to the bottom edge, above the keyboard because of
        // imePadding.
        Spacer(Modifier.weight(1f))
        // Enabled only when not saving, the name is non-blank and the trimmed mobile matches
        // MOBILE_RX. "+989121234567" passes (a 9, then 11 digits), while the default "+98" alone
        // fails.
        Button(
            onClick = { vm.save(name.trim(), mobile.trim(), age.toIntOrNull(), pickedUri) },
            enabled = !ui.saving && name.isNotBlank() && MOBILE_RX.matches(mobile.trim()),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AfterXPrimary),
        ) {
            // The spinner replaces the label while the save is in progress.
            if (ui.saving) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            else Text("Save changes", color = Color.White)
        }
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun PhotoChip(icon: ImageVector, label: String, onClick: () -> Unit) {
    // Because clickable comes before padding in the chain, the padded area is also part of the tap
    // target.
    Row(
        Modifier.background(AfterXPrimary.copy(alpha = .12f), RoundedCornerShape(10.dp))
            .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative since the text label already describes the chip.
        Icon(icon, contentDescription = null, tint = AfterXPrimary, modifier = Modifier.size(18.dp))
        Spacer(Modifier.size(6.dp))
        Text(label, color = AfterXPrimary, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Medium)
    }
}

private fun saveBitmapToCache(context: android.content.Context, bmp: Bitmap): Uri {
    val file = File(context.cacheDir, "patient_${System.currentTimeMillis()}.jpg")
    FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return Uri.fromFile(file)
}
