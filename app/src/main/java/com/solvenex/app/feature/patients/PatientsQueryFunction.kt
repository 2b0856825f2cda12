package com.solvenex.app.feature.patients

// Forwards search query edits to the view model.
internal class PatientsQueryFunction(private val vm: PatientsViewModel) : (String) -> Unit {
    /**
     * Runs on every query edit; the raw text goes to the view model unchanged.
     */
    override fun invoke(query: String) = vm.onQueryChange(query)
}
