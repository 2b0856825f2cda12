/*
 * Renders the patients list from PatientsViewModel's state and sends user actions either back to
 * the view model or out through the caller's navigation callbacks. State is collected with
 * lifecycle awareness and read as one State object, both here and by the list content built in
 * PatientsPullToRefreshContent. Typing goes through PatientsQueryFunction, and a pull gesture
 * calls vm.onPullRefresh. A lifecycle observer calls vm.onScreenResumed on each ON_RESUME and is
 * attached and detached through a DisposableEffect. PatientRow lays out a single patient.
 */
package com.solvenex.app.feature.patients

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXTextField
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXTextTertiary
import com.solvenex.app.core.designsystem.InitialsAvatar
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.domain.model.Patient

/**
 * Patients list: title with the account and face-scan buttons, the search field, then the list in
 * a pull-to-refresh box. Returning to the screen reloads the list quietly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PatientsScreen(
    onPatientClick: (String) -> Unit,
    onMyClick: () -> Unit,
    onAddPatient: () -> Unit,
    vm: PatientsViewModel = hiltViewModel(),
) {
    // Kept as a State (not a delegate): the list content reads it when it composes.
    val state = vm.state.collectAsStateWithLifecycle()
    // Keyed on vm only, so the text field gets the same callback object until the view model
    // changes.
    val onQuery = remember(vm) { PatientsQueryFunction(vm) }
    // The State object itself is captured, not its value, so new lists reach the content without
    // rebuilding it. It is rebuilt only when vm or onPatientClick changes identity.
    val content = remember(vm, onPatientClick) { PatientsPullToRefreshContent(state, onPatientClick) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: if the owner changes, the old observer is disposed and a new
    // one is attached.
    DisposableEffect(lifecycleOwner) {
        // Adding an observer replays events up to the current state, so ON_RESUME also fires when
        // the screen first appears, not just on return.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) vm.onScreenResumed()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // DisposableEffect needs its block to end in a dispose result. This object is that result,
        // and it holds both the owner and the observer.
        PatientsObserverDisposable(lifecycleOwner, observer)
    }

    Column(
        Modifier.fillMaxSize().background(AfterXBackground).statusBarsPadding(),
    ) {
        // A fixed 56 dp header. The title's weight(1f) pushes the two icon buttons to the end.
        Row(
            Modifier.fillMaxWidth().height(56.dp).padding(start = 20.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Patients",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                color = AfterXTextPrimary,
                fontWeight = FontWeight.SemiBold,
            )
            IconButton(onClick = onAddPatient, content = ComposableSingletonsPatientsScreenKt.faceScanIcon)
            IconButton(onClick = onMyClick) {
                // Tests open the account page by finding this "Account" content description.
                Icon(Icons.Outlined.AccountCircle, contentDescription = "Account", tint = AfterXTextPrimary)
            }
        }
        // A controlled field: it shows state.value.query, so a keystroke appears only after
        // onQuery has updated the view model's query.
        AfterXTextField(
            value = state.value.query,
            onValueChange = onQuery,
            modifier = Modifier.padding(horizontal = 20.dp),
            placeholder = "Search by name or mobile",
            leadingIcon = Icons.Filled.Search,
        )
        Spacer(Modifier.height(8.dp))

        // Read once so every branch below sees the same snapshot.
        val s = state.value
        when {
            // The full spinner shows only on a load with nothing to show yet. For example, loading
            // with 0 patients shows the spinner, while loading with 3 patients keeps the list and
            // leaves progress to the refreshing flag.
            s.loading && s.patients.isEmpty() -> LoadingBox(Modifier.weight(1f))
            else -> PullToRefreshBox(
                isRefreshing = s.refreshing,
                onRefresh = { vm.onPullRefresh() },
                modifier = Modifier.fillMaxSize(),
            ) {
                // The list is drawn first, so the messages below are layered on top of it inside
                // the box.
                with(content) { invoke() }
                // An error takes precedence over the empty message. Both are centered over the
                // list.
                if (s.error != null) {
                    Text(s.error, color = AfterXError, modifier = Modifier.align(Alignment.Center).padding(24.dp))
                } else if (!s.loading && s.patients.isEmpty()) {
                    Text("No patients found.", color = AfterXTextSecondary, modifier = Modifier.align(Alignment.Center))
                }
            }
        }
    }
}

/** One patient: avatar, name, mobile and last update; a tap opens the patient. */
@Composable
internal fun PatientRow(patient: Patient, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the tap target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InitialsAvatar(name = patient.fullName, size = 48.dp, imageUrl = patient.avatarUrl, cacheKey = patient.id)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the name column the width left over after the avatar and the date, and
        // long names are ellipsized on one line.
        Column(Modifier.weight(1f)) {
            Text(
                patient.fullName,
                color = AfterXTextPrimary,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank mobile number drops the line entirely instead of leaving an empty gap.
            if (patient.mobileNumber.isNotBlank()) {
                Text(patient.mobileNumber, color = AfterXTextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
        Box(contentAlignment = Alignment.CenterEnd) {
            // lastUpdated is shown exactly as the model holds it. No formatting happens here.
            Text(patient.lastUpdated, color = AfterXTextTertiary, style = MaterialTheme.typography.labelSmall)
        }
    }
}
