/*
 * Models the decoded login response, mapping snake_case JSON keys to properties.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without either token; the other fields default when absent.
 */
@Serializable
data class LoginResultDto(
    @SerialName("token_type") val tokenType: String? = null,
    @SerialName("session_access") val sessionAccess: List<String> = emptyList(),
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
)
