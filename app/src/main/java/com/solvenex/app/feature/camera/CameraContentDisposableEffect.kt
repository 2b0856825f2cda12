/*
 * Effect result for a disposable effect; disposing it releases nothing.
 */
package com.solvenex.app.feature.camera

import androidx.compose.runtime.DisposableEffectResult

internal class CameraContentDisposableEffect : DisposableEffectResult {
    override fun dispose() {
    }
}
