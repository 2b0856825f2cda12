/*
 * Serializable pair of an optional id and name, each null when absent.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionInnerDto(
    val id:   String? = null,
    val name: String? = null,
)
