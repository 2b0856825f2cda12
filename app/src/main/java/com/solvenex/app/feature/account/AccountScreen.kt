/*
 * Draws the account page from AccountViewModel's state. AccountScreen shows a loading box or
 * ProfileHeader above a fixed list of SettingsEntry rows, and forwards each row's tap straight to
 * a navigation callback; only the sign-out row goes through the view model. ProfileHeader turns
 * the profile's byte counts into text with formatStorage and into a clamped progress fraction.
 * SettingsEntry and formatStorage are internal to the package, and InformationScreen reuses
 * formatStorage.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXChip
import com.solvenex.app.core.designsystem.AfterXChipText
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXSurfaceVariant
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXTextTertiary
import com.solvenex.app.core.designsystem.AfterXTopBar
import com.solvenex.app.core.designsystem.InitialsAvatar
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.domain.model.Profile
import java.util.Locale

/** The account page: the signed-in profile, links to the settings pages, and sign out. */
@Composable
fun AccountScreen(
    onBack: () -> Unit,
    onSignedOut: () -> Unit,
    onOpenDevices: () -> Unit,
    onOpenInformation: () -> Unit,
    onOpenRecycle: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenChangePassword: () -> Unit,
    onOpenPlans: () -> Unit,
    onOpenActivity: () -> Unit,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the screen is at least STARTED, and each new
    // state recomposes the readers below.
    val state by viewModel.state.collectAsStateWithLifecycle()

    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        AfterXTopBar(title = "Account", onBack = onBack)
        // weight(1f) gives the scrolling column the height left under the top bar, so the bar
        // stays fixed while the entries scroll.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp),
        ) {
            // Loading is checked first, so a profile already in state is hidden while loading is
            // true. With neither loading nor a profile, as after a failed load, the entries start
            // at the top.
            when {
                state.loading -> LoadingBox(Modifier.height(120.dp))
                // state is a delegated local, so every read goes through the State getter and
                // Kotlin cannot smart-cast state.profile after the null check, hence the !!.
                state.profile != null -> ProfileHeader(state.profile!!)
            }
            Spacer(Modifier.height(20.dp))
            SettingsEntry(Icons.Filled.Devices, "Devices", onOpenDevices)
            SettingsEntry(Icons.Filled.Info, "Information", onOpenInformation)
            SettingsEntry(Icons.Filled.Delete, "Recycle bin", onOpenRecycle)
            SettingsEntry(Icons.Filled.SupportAgent, "Support", onOpenSupport)
            SettingsEntry(Icons.Filled.Lock, "Change password", onOpenChangePassword)
            SettingsEntry(Icons.Filled.WorkspacePremium, "Plans", onOpenPlans)
            SettingsEntry(Icons.Filled.AutoAwesome, "AI Activity", onOpenActivity)
            Spacer(Modifier.height(12.dp))
            // onSignedOut is handed to logout instead of being called here, so whether and when
            // navigation happens is the view model's decision. The AfterXError tint colors both
            // the icon and the label.
            SettingsEntry(
                Icons.AutoMirrored.Filled.Logout,
                "Sign out",
                onClick = { viewModel.logout(onSignedOut) },
                tint = AfterXError,
            )
        }
    }
}

@Composable
private fun ProfileHeader(profile: Profile) {
    Column(
        Modifier.fillMaxWidth().background(AfterXSurface, RoundedCornerShape(20.dp)).padding(18.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            InitialsAvatar(name = profile.fullName, size = 56.dp, imageUrl = profile.avatarUrl)
            Spacer(Modifier.width(14.dp))
            // weight(1f) lets the name and email take the spare width, so the plan chip stays at
            // the end of the row.
            Column(Modifier.weight(1f)) {
                Text(
                    profile.fullName,
                    style = MaterialTheme.typography.titleLarge,
                    color = AfterXTextPrimary,
                    fontWeight = FontWeight.SemiBold,
                )
                // A null email leaves out the line entirely rather than showing a blank one.
                profile.email?.let { Text(it, style = MaterialTheme.typography.bodyMedium, color = AfterXTextSecondary) }
            }
            Text(
                profile.subscriptionPlan,
                color = AfterXChipText,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.background(AfterXChip, RoundedCornerShape(10.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            )
        }
        Spacer(Modifier.height(16.dp))
        // For example, 536870912 used of 5368709120 total reads 512 MB of 5.0 GB used.
        Text(
            "${formatStorage(profile.storageUsedBytes)} of ${formatStorage(profile.storageTotalBytes)} used",
            style = MaterialTheme.typography.bodyMedium,
            color = AfterXTextSecondary,
        )
        Spacer(Modifier.height(8.dp))
        // A zero total (no plan) shows an empty bar rather than dividing by zero.
        val fraction = if (profile.storageTotalBytes > 0) {
            (profile.storageUsedBytes.toFloat() / profile.storageTotalBytes).coerceIn(0f, 1f)
        } else {
            0f
        }
        // coerceIn above keeps the fraction in 0..1, so 6 GB used of a 5 GB plan (1.2) draws a
        // full bar and a negative count draws an empty one.
        LinearProgressIndicator(
            progress = { fraction },
            modifier = Modifier.fillMaxWidth().height(6.dp),
            color = AfterXPrimary,
            trackColor = AfterXSurfaceVariant,
        )
    }
}

/** One tappable row of the account and settings pages: icon, label, chevron. */
@Composable
internal fun SettingsEntry(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    tint: Color = AfterXTextPrimary,
) {
    // clickable comes before padding, so the vertical padding is part of the touch target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the default tint is swapped to AfterXPrimary for the icon; any other tint colors
        // the icon and label alike.
        Icon(icon, contentDescription = null, tint = if (tint == AfterXTextPrimary) AfterXPrimary else tint)
        Spacer(Modifier.width(14.dp))
        // weight(1f) pushes the chevron to the row's end.
        Text(label, color = tint, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = AfterXTextTertiary,
            modifier = Modifier.size(20.dp),
        )
    }
}

/** Bytes as MB below one GB, else GB with one decimal (1024-based, as the mappers scale them). */
internal fun formatStorage(bytes: Long): String {
    // Divides in floating point so fractions survive. For example, 1610612736 bytes is 1536 MB,
    // which is at least 1024, so it shows 1.5 GB; 314572800 bytes shows 300 MB.
    val mb = bytes / (1024.0 * 1024.0)
    // Locale.US pins the decimal point, so a device locale that writes commas still gets 1.5 GB.
    return if (mb >= 1024) String.format(Locale.US, "%.1f GB", mb / 1024) else String.format(Locale.US, "%.0f MB", mb)
}
