/*
 * Serializable patient-update body whose fields all default to null, with mobileNumber sent as
 * mobile_number.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdatePatientRequestDto(
    val fullname: String? = null,
    @SerialName("mobile_number") val mobileNumber: String? = null,
    val age: Int? = null,
    val country: String? = null,
)
