/*
 * Renders the recycle bin from SettingsViewModel's state. The screen asks the view model once to
 * load deleted patients, then shows an error line and one of three things: a loader, an empty note
 * or a list of rows. Each row passes its patient's id back to the view model to restore or
 * permanently delete that patient. One shared working flag controls every row's buttons. The frame
 * and the error line come from SettingsPage and SettingsError, which the other settings pages also
 * use.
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
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.InitialsAvatar
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.domain.model.Patient

/** Deleted patients: restore one, or delete it permanently. */
@Composable
fun RecycleScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    // Collection pauses while the screen is below STARTED, so updates made in the background
    // appear when the user returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so the load runs when the screen enters composition and not on each
    // recomposition; leaving and reopening the page loads again.
    LaunchedEffect(Unit) { viewModel.loadRecycle() }

    SettingsPage("Recycle bin", onBack) {
        // Drawn above whichever branch follows, so after a failed action the rows stay in view
        // under the message.
        SettingsError(state.error)
        when {
            // Loading takes priority over the list: even with rows already in state, the loader
            // replaces them until the flag clears.
            state.loading -> LoadingBox(Modifier.weight(1f))
            state.deleted.isEmpty() ->
                Text("The recycle bin is empty.", color = AfterXTextSecondary, modifier = Modifier.padding(vertical = 12.dp))
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Keyed by patient id, so rows keep their identity when a row above them is
                // removed. The single working flag disables every row's buttons, not just the
                // tapped one, until the action ends.
                items(state.deleted, key = { it.id }) { patient ->
                    DeletedPatientRow(
                        patient,
                        enabled = !state.working,
                        onRestore = { viewModel.restore(patient.id) },
                        onDelete = { viewModel.deletePermanently(patient.id) },
                    )
                }
            }
        }
    }
}

@Composable
private fun DeletedPatientRow(patient: Patient, enabled: Boolean, onRestore: () -> Unit, onDelete: () -> Unit) {
    Column(Modifier.fillMaxWidth().background(AfterXSurface, RoundedCornerShape(16.dp)).padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            InitialsAvatar(name = patient.fullName, size = 44.dp, imageUrl = patient.avatarUrl)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(patient.fullName, style = MaterialTheme.typography.titleMedium, color = AfterXTextPrimary)
                Text(patient.mobileNumber, style = MaterialTheme.typography.bodySmall, color = AfterXTextSecondary)
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onRestore, enabled = enabled) { Text("Restore", color = AfterXPrimary) }
            TextButton(onClick = onDelete, enabled = enabled) { Text("Delete permanently", color = AfterXError) }
        }
    }
}
