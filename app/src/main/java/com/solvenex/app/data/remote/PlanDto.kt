/*
 * Holds one plan decoded by kotlinx.serialization; only id is required, and absent fields default
 * to null, zero or an empty list.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The snake-case keys cost_unit and allowed_sessions map onto camelCase properties.
 */
@Serializable
data class PlanDto(
    val id: String,
    val name: String? = null,
    val storage: Double = 0.0,
    val cost: Double = 0.0,
    @SerialName("cost_unit") val costUnit: String? = null,
    val period: String? = null,
    val credits: Int = 0,
    val features: List<String> = emptyList(),
    @SerialName("allowed_sessions") val allowedSessions: Int = 0
)
