/*
 * Holds a per-URL map of image-load progress that collectors can observe, kept in a single
 * StateFlow. Updates never change the current map; they replace it.
 */
package com.solvenex.app.core.images

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** Shared per-URL progress signal (0f..1f) for image loads. */
object ImageProgress {
    private val _map = MutableStateFlow<Map<String, Float>>(emptyMap())
    val map: StateFlow<Map<String, Float>> = _map

    /**
     * The fraction is clamped before storing, so 1.3f is stored as 1f and -0.2f as 0f.
     */
    fun set(url: String, fraction: Float) {
        _map.update { it + (url to fraction.coerceIn(0f, 1f)) }
    }

    fun clear(url: String) {
        _map.update { it - url }
    }
}
