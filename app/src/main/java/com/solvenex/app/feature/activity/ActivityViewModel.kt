/*
 * Fetches job history from the repository into a read-only StateFlow, once at creation and again
 * on each load call.
 */
package com.solvenex.app.feature.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.core.common.AppResult
import com.solvenex.app.domain.repository.AiStudioRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ActivityViewModel @Inject constructor(private val repo: AiStudioRepository) : ViewModel() {
    private val _state = MutableStateFlow(ActivityUiState())
    val state: StateFlow<ActivityUiState> = _state.asStateFlow()

    /**
     * Starts the first fetch, so the state leaves its loading default with no caller needed.
     */
    init { load() }

    fun load() {
        // Clears any earlier error before refetching; jobs from a previous success stay visible
        // until the new result arrives.
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On error, loading ends but the earlier job list is kept.
            when (val r = repo.getHistory()) {
                is AppResult.Success -> _state.update { it.copy(loading = false, jobs = r.data) }
                is AppResult.Error -> _state.update { it.copy(loading = false, error = r.message) }
            }
        }
    }
}
