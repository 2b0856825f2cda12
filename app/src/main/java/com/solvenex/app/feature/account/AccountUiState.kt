/*
 * Starts with loading true and no profile; AccountViewModel fills in both.
 */
package com.solvenex.app.feature.account

import com.solvenex.app.domain.model.Profile

data class AccountUiState(
    val loading: Boolean = true,
    val profile: Profile? = null,
)
