/*
 * Snapshot of the add-patient screen: the current stage, the scan's matches and file path, the
 * last error and the created patient id.
 */
package com.solvenex.app.feature.patients

import com.solvenex.app.domain.model.FaceMatch

data class AddPatientUiState(
    val step: AddPatientStep = AddPatientStep.SCAN,
    val matches: List<FaceMatch> = emptyList(),
    val searchedFilePath: String? = null,
    val error: String? = null,
    val createdPatientId: String? = null,
)
