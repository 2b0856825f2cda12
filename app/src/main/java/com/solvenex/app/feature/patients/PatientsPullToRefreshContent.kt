/*
 * Draws the patient list for a pull-to-refresh box, reading patients from shared UI state so the
 * list updates when that state changes; tapping a row hands that patient's id to the callback.
 */
package com.solvenex.app.feature.patients

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solvenex.app.core.designsystem.AfterXDivider

// Content of the pull-to-refresh box: one row per patient, each followed by a divider.
internal class PatientsPullToRefreshContent(
    private val state: State<PatientsUiState>,
    private val onOpenPatient: (String) -> Unit,
) {
    @Composable
    operator fun BoxScope.invoke() {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            val patients = state.value.patients
            // Keying by id keeps each row's state with its patient when the list reorders;
            // duplicate ids make LazyColumn throw.
            items(patients, key = { it.id }) { p ->
                PatientRow(p) { onOpenPatient(p.id) }
                Divider(thickness = 1.dp, color = AfterXDivider)
            }
        }
    }
}
