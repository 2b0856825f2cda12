/*
 * Enumerates three sync states: synced, pending and local-only.
 */
package com.solvenex.app.domain.model

enum class SyncState { SYNCED, PENDING, LOCAL_ONLY }
