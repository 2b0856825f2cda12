/*
 * Detaches a lifecycle observer from its owner when a DisposableEffect is disposed, so events stop
 * once the effect leaves composition or restarts.
 */
package com.solvenex.app.feature.patients

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
