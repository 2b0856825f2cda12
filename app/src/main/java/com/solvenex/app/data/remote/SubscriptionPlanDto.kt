/*
 * Subscription plan payload decoded with kotlinx.serialization, where every field has a default so
 * missing JSON keys still decode.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key expires_at maps to expiresAt, and any missing amount decodes as 0.0.
 */
@Serializable
data class SubscriptionPlanDto(
    val status: String? = null,
    val subscription: SubscriptionInnerDto? = null,
    val usage: Double = 0.0,
    val total: Double = 0.0,
    val credits: Double = 0.0,
    @SerialName("expires_at") val expiresAt: String? = null,
)
