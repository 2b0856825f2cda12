/*
 * Holds a patient record decoded with kotlinx.serialization, mapping snake_case JSON keys to
 * Kotlin property names.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null, so JSON without those keys still
 * decodes.
 */
@Serializable
data class PatientDto(
    val id: String,
    val fullname: String? = null,

    @SerialName("mobile_number")
    val mobileNumber: String? = null,

    val country: String? = null,

    val age: Int? = null,

    @SerialName("created_at")
    val createdAt: String? = null,

    @SerialName("last_album")
    val lastAlbum: String? = null,

    val profile: PatientProfileDto? = null
)
