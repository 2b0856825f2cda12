package com.solvenex.app.feature.patients

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Detaches the lifecycle observer when the effect leaves the composition.
internal class PatientsObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Without this, the observer stays registered and keeps receiving lifecycle events after
        // the composition is gone.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
