package com.solvenex.app.feature.patients

import com.solvenex.app.domain.model.Patient

/**
 * UI state for editing an existing patient.
 */
public data class EditPatientUiState(
  val loading: Boolean = true,
  val patient: Patient? = null,
  val saving: Boolean = false,
  val error: String? = null,
  val saved: Boolean = false,
)
