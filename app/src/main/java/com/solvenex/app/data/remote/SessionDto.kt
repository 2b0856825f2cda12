/*
 * Describes one session record decoded with kotlinx.serialization, mapping the snake_case JSON
 * keys to Kotlin properties.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except id has a default, so JSON that omits those keys still decodes, while a
 * missing id fails decoding.
 */
@Serializable
data class SessionDto(
    val id:            String,
    val platform:      String?      = null,
    val os:            String?      = null,
    val build:         Int          = 0,
    @SerialName("is_current")
    val isCurrent:     Boolean      = false,
    @SerialName("access_status")
    val accessStatus:  List<String> = emptyList(),
    @SerialName("created_at")
    val createdAt:     String?      = null,
    @SerialName("updated_at")
    val updatedAt:     String?      = null,
)
