package com.solvenex.app.domain.model

/** The state of one generation request, with its outputs once there are any. */
data class AiRequestResult(
    val status: GraphicRequestStatus,
    val imageUrls: List<String> = emptyList(),
    val videoUrl: String? = null,
) {
    /** Completed, failed, flagged or canceled: the status will not change any more. */
    val isTerminal: Boolean get() = status == GraphicRequestStatus.COMPLETED ||
        status == GraphicRequestStatus.FAILED ||
        status == GraphicRequestStatus.NSFW ||
        status == GraphicRequestStatus.CANCELED
}
