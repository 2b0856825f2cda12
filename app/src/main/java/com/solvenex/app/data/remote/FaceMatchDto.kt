/*
 * Decodes one face-match result from JSON; every field defaults to null, so absent keys still
 * decode.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * mobileNumber is read from the JSON key mobile_number.
 */
@Serializable
data class FaceMatchDto(
    val id: String? = null,
    val fullname: String? = null,
    @SerialName("mobile_number") val mobileNumber: String? = null,
    val country: String? = null,
    val distance: Double? = null,
    val profile: FaceMatchProfileDto? = null
)
