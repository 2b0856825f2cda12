/*
 * All three fields default to null when their snake_case keys are absent, so even an empty JSON
 * object decodes.
 */
package com.solvenex.app.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ScanJobDto(
    @SerialName("job_id") val jobId: String? = null,
    val status: String? = null,
    @SerialName("file_path") val filePath: String? = null
)
