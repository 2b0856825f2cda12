/*
 * Runs a password change through the shared SettingsViewModel. The two field texts live only in
 * this composition and reach the view model as changePassword's arguments when the button is
 * tapped. Beneath the fields the screen shows the state's error and, once done is true, a success
 * line. The button is disabled while working, and its content comes from
 * ChangePasswordButtonContent built from the State.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSuccess
import com.solvenex.app.core.designsystem.AfterXTextField

/** Current and new password; the button shows progress while the change runs, then the result. */
@Composable
fun ChangePasswordScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    // Kept as State: ChangePasswordButtonContent reads it inside the button's content.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // remember keeps the typed text across recompositions, and it is not stored in the view model.
    var current by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }

    SettingsPage("Change password", onBack) {
        Spacer(Modifier.height(12.dp))
        AfterXTextField(
            value = current, onValueChange = { current = it }, label = "Current password",
            leadingIcon = Icons.Filled.Lock, obscured = true,
        )
        Spacer(Modifier.height(14.dp))
        AfterXTextField(
            value = new, onValueChange = { new = it }, label = "New password",
            leadingIcon = Icons.Filled.Lock, obscured = true,
        )
        // Reading state.value here subscribes this scope, so the error and success lines redraw on
        // each new state.
        SettingsError(state.value.error)
        if (state.value.done) {
            Text("Password updated.", color = AfterXSuccess, style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(24.dp))
        // Both strings are sent as typed, empty ones included, with no check here.
        // disabledContainerColor equals containerColor, so the disabled button keeps its color and
        // only its content changes.
        Button(
            onClick = { viewModel.changePassword(current, new) },
            enabled = !state.value.working,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AfterXPrimary, disabledContainerColor = AfterXPrimary),
            content = ChangePasswordButtonContent(state),
        )
    }
}
