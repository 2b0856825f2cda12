/*
 * Immutable snapshot of the activity screen, starting as loading with no jobs.
 */
package com.solvenex.app.feature.activity

import com.solvenex.app.domain.model.AiJob

data class ActivityUiState(
    val loading: Boolean = true,
    val jobs: List<AiJob> = emptyList(),
    val error: String? = null,
)
