/*
 * Wraps one URL from JSON; a missing url key decodes as null.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class MediaUrlDto(val url: String? = null)
