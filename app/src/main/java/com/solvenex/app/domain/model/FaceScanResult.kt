package com.solvenex.app.domain.model

/**
 * FaceScanResult — output of the "Scan Face" feature.
 *
 * [matches]           Patients whose album photos contain the same face.
 * [searchedFilePath]  Path of the selected photo used as the search query,
 *                     or null.
 */
data class FaceScanResult(
    val matches: List<FaceMatch>,
    val searchedFilePath: String?
)
