/*
 * Patient-creation request body for kotlinx.serialization; the SerialName annotations map the
 * camelCase properties to the snake_case keys mobile_number and searched_file_path, and
 * searchedFilePath defaults to null.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreatePatientRequestDto(
    val fullname: String,
    @SerialName("mobile_number") val mobileNumber: String,
    @SerialName("searched_file_path") val searchedFilePath: String? = null,
)
