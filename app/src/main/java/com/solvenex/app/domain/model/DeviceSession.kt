/*
 * Describes one device session, including whether it is the current one.
 */
package com.solvenex.app.domain.model

data class DeviceSession(
    val id: String,
    val platform: String,
    val os: String,
    val build: Int,
    val isCurrent: Boolean,
    val lastActive: String,
)
