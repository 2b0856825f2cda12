/*
 * Turns rotation-vector sensor readings into a Compose State of DeviceTilt, which readers observe
 * as it changes. The listener is registered when the effect enters composition and unregistered on
 * dispose, so readings stop once the caller leaves composition. If the device has no
 * rotation-vector sensor, the state keeps its default tilt of zero.
 */
package com.solvenex.app.feature.camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext

/**
 * Reads the rotation-vector sensor and exposes [DeviceTilt].
 */
@Composable
fun rememberDeviceTilt(): State<DeviceTilt> {
    val context = LocalContext.current
    val state = remember { mutableStateOf(DeviceTilt()) }
    // Keyed on Unit, so the sensor is set up once per entry into composition, not on every
    // recomposition.
    DisposableEffect(Unit) {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val rotationSensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        // These buffers are allocated once per effect and reused for every event, with each
        // reading overwriting them.
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                SensorManager.getRotationMatrixFromVector(rotation, event.values)
                SensorManager.getOrientation(rotation, orientation)
                // Shifted by 90° so a phone held upright reads a pitch of 0.
                val pitch = Math.toDegrees(orientation[1].toDouble()).toFloat() + 90f
                val roll = Math.toDegrees(orientation[2].toDouble()).toFloat()
                state.value = DeviceTilt(pitch = pitch, roll = roll)
            }
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        rotationSensor?.let {
            manager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI)
        }
        onDispose { manager.unregisterListener(listener) }
    }
    return state
}
