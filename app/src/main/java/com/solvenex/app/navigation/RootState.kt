/*
 * Root screen state: still loading, or ready with its start route.
 */
package com.solvenex.app.navigation

sealed interface RootState {
    data object Loading : RootState
    data class Ready(val startRoute: String) : RootState
}
