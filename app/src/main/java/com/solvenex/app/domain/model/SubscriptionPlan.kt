/*
 * Describes one subscription plan with display labels, a feature list and a highlight flag that
 * defaults to false.
 */
package com.solvenex.app.domain.model

data class SubscriptionPlan(
    val id: String,
    val name: String,
    val priceLabel: String,
    val storageLabel: String,
    val features: List<String>,
    val highlighted: Boolean = false,
)
