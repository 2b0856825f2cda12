package com.solvenex.app.feature.camera

import kotlin.math.abs

/** Device tilt reported by the rotation-vector sensor, in degrees. */
data class DeviceTilt(
    val pitch: Float = 0f,
    val roll: Float = 0f,
) {
    /** "Level enough" — roll within ±3° and pitch within ±5°. */
    fun isLevel(): Boolean =
        abs(roll) <= 3f && abs(pitch) <= 5f
}
