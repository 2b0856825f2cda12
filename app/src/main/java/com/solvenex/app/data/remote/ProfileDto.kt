package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in account; only id is required.
 */
@Serializable
data class ProfileDto(
    val id: String,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    val email: String? = null,
    @SerialName("mobile_number") val mobileNumber: String? = null,
    val country: String? = null,
    @SerialName("subscription_plan") val subscriptionPlan: SubscriptionPlanDto? = null,
)
