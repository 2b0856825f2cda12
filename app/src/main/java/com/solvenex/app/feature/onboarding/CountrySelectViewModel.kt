/*
 * Holds the onboarding country picker's state: a search query, the catalog countries that match it
 * and the chosen country code. The full list is read from the catalog once, at construction.
 * Confirm saves the country, then the onboarded flag, then runs the callback.
 */
package com.solvenex.app.feature.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solvenex.app.domain.model.Country
import com.solvenex.app.domain.repository.AuthRepository
import com.solvenex.app.domain.repository.CatalogRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CountrySelectViewModel @Inject constructor(
    private val catalog: CatalogRepository,
    private val auth: AuthRepository,
) : ViewModel() {
    private val all: List<Country> = catalog.countries()
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()
    private val _selected = MutableStateFlow<String?>(null)
    val selected: StateFlow<String?> = _selected.asStateFlow()
    private val _filtered = MutableStateFlow(all)
    val filtered: StateFlow<List<Country>> = _filtered.asStateFlow()

    fun onQueryChange(q: String) {
        _query.value = q
        _filtered.value = if (q.isBlank()) {
            all
        } else {
            // Names match case-insensitively and dial codes by plain substring, so a query of "44"
            // keeps any country whose dial code contains 44.
            all.filter { it.name.contains(q, ignoreCase = true) || it.dialCode.contains(q) }
        }
    }

    fun select(code: String) {
        _selected.value = code
    }

    fun confirm(onDone: () -> Unit) {
        // Does nothing until a code is selected, so onDone never runs without one.
        val code = _selected.value ?: return
        viewModelScope.launch {
            auth.selectCountry(code)
            auth.setOnboarded()
            onDone()
        }
    }
}
