/*
 * Suspends the calling coroutine to simulate network latency, 450 ms by default.
 */
package com.solvenex.app.data.repository

import kotlinx.coroutines.delay

internal suspend fun fakeLatency(ms: Long = 450) = delay(ms)
