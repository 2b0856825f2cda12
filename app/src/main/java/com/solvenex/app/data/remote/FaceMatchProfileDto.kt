/*
 * Holds a face match's nested profile; media stays null when absent.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class FaceMatchProfileDto(
    val media: String? = null
)
