/*
 * Lists the account's device sessions from SettingsViewModel and lets the user end the other
 * sessions. Entering the screen triggers loadDevices once. While loading, a LoadingBox fills the
 * page; otherwise a LazyColumn shows one SessionRow per session, keyed by its id. A row's
 * Terminate button calls terminateSession with that id, and every button is disabled while
 * state.working is true. The error line sits above both the loading box and the list.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXChip
import com.solvenex.app.core.designsystem.AfterXChipText
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.domain.model.DeviceSession

/** The account's device sessions; the current one is marked, any other can be terminated. */
@Composable
fun DevicesScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, the load runs when the screen enters composition, not on recomposition, and
    // leaving and coming back loads again.
    LaunchedEffect(Unit) { viewModel.loadDevices() }

    SettingsPage("Devices", onBack) {
        SettingsError(state.error)
        if (state.loading) {
            // weight works because SettingsPage's content is in a column scope, and the box takes
            // the leftover height.
            LoadingBox(Modifier.weight(1f))
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The id key keeps each row's identity when a session disappears, and duplicate
                // ids would make LazyColumn throw.
                items(state.devices, key = { it.id }) { session ->
                    SessionRow(session, enabled = !state.working) { viewModel.terminateSession(session.id) }
                }
            }
        }
    }
}

@Composable
private fun SessionRow(session: DeviceSession, enabled: Boolean, onTerminate: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(AfterXSurface, RoundedCornerShape(16.dp)).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.PhoneAndroid, contentDescription = null, tint = AfterXPrimary)
        Spacer(Modifier.width(12.dp))
        // weight(1f) leaves the trailing chip or button its natural width.
        Column(Modifier.weight(1f)) {
            Text(session.platform, style = MaterialTheme.typography.titleMedium, color = AfterXTextPrimary)
            Text(
                "${session.os} · build ${session.build}",
                style = MaterialTheme.typography.bodySmall,
                color = AfterXTextSecondary,
            )
            // lastActive is shown as given, with no formatting here.
            Text("Last active ${session.lastActive}", style = MaterialTheme.typography.bodySmall, color = AfterXTextSecondary)
        }
        // The current session gets a label, never a button, so this screen cannot terminate the
        // session it runs in.
        if (session.isCurrent) {
            Text(
                "This device",
                color = AfterXChipText,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.background(AfterXChip, RoundedCornerShape(10.dp)).padding(horizontal = 10.dp, vertical = 4.dp),
            )
        } else {
            // enabled is !state.working from the caller, which greys out every Terminate button at
            // once.
            TextButton(onClick = onTerminate, enabled = enabled) { Text("Terminate", color = AfterXError) }
        }
    }
}
