/*
 * Shows the signed-in profile from SettingsViewModel, loading it once when the screen enters
 * composition. The page shows the error line, then a LoadingBox while loading. Otherwise it shows
 * the avatar and a label and value InfoRow for each field, each row followed by a divider. Storage
 * uses formatStorage from AccountScreen.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXDivider
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.InitialsAvatar
import com.solvenex.app.core.designsystem.LoadingBox

/** The signed-in profile's details. */
@Composable
fun InformationScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so it runs on entry, not on recomposition.
    LaunchedEffect(Unit) { viewModel.loadProfile() }

    SettingsPage("Information", onBack) {
        SettingsError(state.error)
        // Copied to a local val so the null check below smart-casts it, which the delegated state
        // cannot be.
        val profile = state.profile
        when {
            // With neither loading nor a profile, as after a failed load, only the error line is
            // shown.
            state.loading -> LoadingBox(Modifier.weight(1f))
            profile != null -> {
                InitialsAvatar(
                    name = profile.fullName,
                    size = 72.dp,
                    imageUrl = profile.avatarUrl,
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 12.dp),
                )
                InfoRow("Name", profile.fullName)
                // A null email or country becomes an empty string, so the row still appears with a
                // blank value.
                InfoRow("Email", profile.email.orEmpty())
                InfoRow("Mobile number", profile.mobileNumber)
                InfoRow("Country", profile.country.orEmpty())
                InfoRow("Plan", profile.subscriptionPlan)
                // For example, 536870912 of 5368709120 bytes reads 512 MB of 5.0 GB.
                InfoRow("Storage", "${formatStorage(profile.storageUsedBytes)} of ${formatStorage(profile.storageTotalBytes)}")
            }
        }
    }
}

@Composable
private fun InfoRow(label: String, value: String) {
    Column(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
        Text(label, style = MaterialTheme.typography.labelMedium, color = AfterXTextSecondary)
        Spacer(Modifier.height(2.dp))
        Text(value, style = MaterialTheme.typography.bodyLarge, color = AfterXTextPrimary)
    }
    // The divider follows every row, the last one included.
    HorizontalDivider(color = AfterXDivider)
}
