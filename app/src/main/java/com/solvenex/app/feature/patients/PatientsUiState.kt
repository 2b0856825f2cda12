/*
 * Patient screen state; defaults describe an initial load with no patients, query or error.
 */
package com.solvenex.app.feature.patients

import com.solvenex.app.domain.model.Patient

data class PatientsUiState(
    val loading: Boolean = true,
    val patients: List<Patient> = emptyList(),
    val query: String = "",
    val error: String? = null,
    val refreshing: Boolean = false,
)
