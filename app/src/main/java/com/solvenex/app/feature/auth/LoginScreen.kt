/*
 * Renders a scrolling sign-in form whose content comes from LoginViewModel's state flow. The flow
 * is collected with collectAsStateWithLifecycle, so collection pauses while the screen is below
 * the started lifecycle state. Field edits, the visibility toggle and the login button each call
 * back into the view model, which emits a new state that recomposes the form. The screen never
 * calls onLoggedIn itself; it hands that callback to login.
 */
package com.solvenex.app.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.solvenex.app.core.designsystem.AfterXMark
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXTextTertiary
import com.solvenex.app.core.designsystem.AfterXTextField
import com.solvenex.app.core.designsystem.PrimaryButton
import com.solvenex.app.core.designsystem.SecondaryButton
import com.solvenex.app.core.designsystem.noRippleClickable

/** Sign-in screen: brand mark, email and password fields, login button. */
@Composable
fun LoginScreen(
    onLoggedIn: () -> Unit,
    model: LoginViewModel = hiltViewModel()
) {
    // The by delegate means every use of state below reads the latest emitted value, and each
    // emission from the view model recomposes the whole form.
    val state by model.state.collectAsStateWithLifecycle()

    // Scroll is applied before padding, so the 80 dp top and 32 dp bottom insets scroll with the
    // content rather than staying fixed. This lets the whole form, down to the hint, be reached on
    // short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp)
            .padding(top = 80.dp, bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AfterXMark(size = 56.dp)

        Spacer(Modifier.height(28.dp))
        Text(
            "Welcome back!\nGlad to see you, Again!",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 26.sp,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center,
            lineHeight = 36.sp
        )

        Spacer(Modifier.height(40.dp))
        AfterXTextField(
            value = state.email, onValueChange = model::onEmail, label = "Email",
            leadingIcon = Icons.Filled.Email, keyboardType = KeyboardType.Email
        )
        Spacer(Modifier.height(16.dp))
        // The password is masked whenever passwordVisible is false. The trailing button flips that
        // flag in the view model, and the next emitted state both unmasks the text and swaps the
        // icon.
        AfterXTextField(
            value = state.password, onValueChange = model::onPassword, label = "Password",
            leadingIcon = Icons.Filled.Lock,
            obscured = !state.passwordVisible,
            trailing = {
                IconButton(onClick = model::togglePasswordVisible) {
                    // The open eye shows while the password is visible and the crossed eye while
                    // it is masked, so the icon always reflects the current masking.
                    Icon(
                        if (state.passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        contentDescription = null,
                        tint = AfterXTextSecondary
                    )
                }
            }
        )

        Spacer(Modifier.height(14.dp))
        // SpaceBetween on a full-width row pushes the QR label group to the start edge and the
        // forgot-password text to the end edge, whatever the screen width.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.QrCode2, contentDescription = null, tint = AfterXPrimary,
                    modifier = Modifier.height(18.dp))
                Spacer(Modifier.height(6.dp))
                Text("  Login with QR Code", color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.labelMedium)
            }
            Text("Forgot your password?", color = AfterXTextSecondary,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.noRippleClickable { })
        }

        // The error text and its 16 dp spacer are laid out only while state.error is non-null.
        // When there is no error, the gap above the buttons is just the 32 dp spacer.
        state.error?.let {
            Spacer(Modifier.height(16.dp))
            Text(it, color = AfterXError, style = MaterialTheme.typography.bodyMedium)
        }

        Spacer(Modifier.height(32.dp))
        SecondaryButton(text = "Don't have an account?", onClick = { })
        Spacer(Modifier.height(14.dp))
        // The view model decides when sign-in has succeeded and whether to invoke onLoggedIn.
        // state.loading is passed through so the button can show its loading display during the
        // attempt.
        PrimaryButton(text = "Login", onClick = { model.login(onLoggedIn) }, loading = state.loading)

        Spacer(Modifier.height(10.dp))
        Text(
            "Use any email like you@clinic.com with any password (demo mode).",
            color = AfterXTextTertiary, style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center
        )
    }
}
