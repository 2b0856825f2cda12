/*
 * A static support page: a heading and a contact message inside the shared settings frame. It
 * holds no state, and Back is its only action.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary

/** A plain page with a way back. */
@Composable
fun SupportScreen(onBack: () -> Unit) {
    SettingsPage("Support", onBack) {
        // The spacers set the gaps: 12 dp below the top bar and 8 dp between the heading and the
        // message.
        Spacer(Modifier.height(12.dp))
        Text("We are here to help", style = MaterialTheme.typography.titleLarge, color = AfterXTextPrimary)
        Spacer(Modifier.height(8.dp))
        Text(
            "Questions about your account, your plan or the app? Contact the AfterX team and we will get back to you.",
            style = MaterialTheme.typography.bodyLarge,
            color = AfterXTextSecondary,
        )
    }
}
