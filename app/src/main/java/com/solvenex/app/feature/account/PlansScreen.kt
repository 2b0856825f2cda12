/*
 * Shows the subscription plans from SettingsViewModel, requesting them once when the screen enters
 * composition. While loading, a LoadingBox fills the page; otherwise a LazyColumn draws one
 * PlanCard per plan, keyed by id, with the error line above either. A card shows the name, price
 * and storage labels and one bullet line per feature. A highlighted plan is set apart only by an
 * AfterXPrimary border.
 */
package com.solvenex.app.feature.account

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXOutline
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.domain.model.SubscriptionPlan

/** The subscription plans with price, storage and features. */
@Composable
fun PlansScreen(onBack: () -> Unit, viewModel: SettingsViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so recomposition does not request the plans again.
    LaunchedEffect(Unit) { viewModel.loadPlans() }

    SettingsPage("Plans", onBack) {
        SettingsError(state.error)
        if (state.loading) {
            LoadingBox(Modifier.weight(1f))
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Plan ids must be unique, since LazyColumn throws on a repeated key.
                items(state.plans, key = { it.id }) { PlanCard(it) }
            }
        }
    }
}

@Composable
private fun PlanCard(plan: SubscriptionPlan) {
    // One shape for both background and border keeps the outline on the same 18 dp corners.
    val shape = RoundedCornerShape(18.dp)
    Column(
        Modifier.fillMaxWidth()
            .background(AfterXSurface, shape)
            .border(BorderStroke(1.dp, if (plan.highlighted) AfterXPrimary else AfterXOutline), shape)
            .padding(16.dp),
    ) {
        Text(plan.name, style = MaterialTheme.typography.titleLarge, color = AfterXTextPrimary, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(4.dp))
        // priceLabel and storageLabel are drawn as given, with no formatting here.
        Text(plan.priceLabel, style = MaterialTheme.typography.titleMedium, color = AfterXPrimary)
        Text(plan.storageLabel, style = MaterialTheme.typography.bodyMedium, color = AfterXTextSecondary)
        Spacer(Modifier.height(8.dp))
        // Features render inside the card's Column, not lazily, so a long list makes a tall card.
        // An empty list ends the card after the storage line and spacer.
        plan.features.forEach {
            Text("• $it", style = MaterialTheme.typography.bodyMedium, color = AfterXTextPrimary)
        }
    }
}
