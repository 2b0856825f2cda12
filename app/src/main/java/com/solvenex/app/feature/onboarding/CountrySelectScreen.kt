/*
 * A country-picker onboarding screen that shows the view model's query, filtered list and selected
 * code, and sends each user action back to it. Typing goes to onQueryChange, tapping a row goes to
 * select with that country's code, and Confirm passes onConfirmed to confirm. The screen keeps no
 * state of its own. Each row is drawn by a private composable that receives only a selected flag
 * and a click lambda.
 */
package com.solvenex.app.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXMark
import com.solvenex.app.core.designsystem.AfterXOutline
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSurfaceVariant
import com.solvenex.app.core.designsystem.AfterXTextField
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextTertiary
import com.solvenex.app.core.designsystem.PrimaryButton
import com.solvenex.app.domain.model.Country

@Composable
fun CountrySelectScreen(onConfirmed: () -> Unit, viewModel: CountrySelectViewModel = hiltViewModel()) {
    // Each flow is collected only while the lifecycle is at least started, so edits made elsewhere
    // show up when the screen returns.
    val query by viewModel.query.collectAsStateWithLifecycle()
    val filtered by viewModel.filtered.collectAsStateWithLifecycle()
    val selected by viewModel.selected.collectAsStateWithLifecycle()

    // The two padding calls add up: 20dp on each side, plus 24dp at the top and 20dp at the
    // bottom, inside the system bar insets.
    Column(
        modifier =
            Modifier.fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(top = 24.dp, bottom = 20.dp),
    ) {
        AfterXMark(size = 44.dp, modifier = Modifier.align(Alignment.CenterHorizontally))
        Spacer(Modifier.height(20.dp))
        Text(
            text = "Select your country to get started",
            style = MaterialTheme.typography.headlineMedium,
            color = AfterXTextPrimary,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(24.dp))
        AfterXTextField(
            value = query,
            onValueChange = viewModel::onQueryChange,
            placeholder = "Search for country",
            leadingIcon = Icons.Filled.Search,
        )

        Spacer(Modifier.height(12.dp))
        // weight(1f) gives the list all the height left between the search field and the button,
        // so Confirm stays pinned at the bottom however long the list is.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Rows are keyed by code, so codes must be unique within filtered, because lazy lists
            // reject duplicate keys. Selection is compared by code too, so a chosen country is
            // highlighted again when it reappears after the query changes.
            items(filtered, key = { it.code }) { country ->
                CountryRow(
                    country = country,
                    selected = selected == country.code,
                    onClick = { viewModel.select(country.code) },
                )
            }
        }

        Spacer(Modifier.height(12.dp))
        // The button depends only on whether a code is selected. It stays enabled even when the
        // selected country has been filtered out of view.
        PrimaryButton(
            text = "Confirm",
            onClick = { viewModel.confirm(onConfirmed) },
            enabled = selected != null,
        )
    }
}

/**
 * Draws one tappable country card whose border and trailing ring turn to the primary color when
 * selected is true.
 */
@Composable
private fun CountryRow(country: Country, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .background(AfterXSurfaceVariant.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                .border(
                    BorderStroke(1.dp, if (selected) AfterXPrimary else AfterXOutline),
                    RoundedCornerShape(16.dp),
                )
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = country.flag, fontSize = 22.sp)
        Spacer(Modifier.size(14.dp))
        Text(
            text = country.name,
            style = MaterialTheme.typography.titleMedium,
            color = AfterXTextPrimary,
            modifier = Modifier.weight(1f),
        )
        Box(
            modifier =
                Modifier.size(22.dp)
                    .border(
                        BorderStroke(2.dp, if (selected) AfterXPrimary else AfterXTextTertiary),
                        CircleShape,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // The 12dp dot inside the 22dp ring leaves a 5dp gap on each side; it is drawn only
            // when the row is selected.
            if (selected) Box(Modifier.size(12.dp).background(AfterXPrimary, CircleShape))
        }
    }
}
