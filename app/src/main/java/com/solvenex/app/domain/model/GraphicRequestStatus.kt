package com.solvenex.app.domain.model

/**
 * GraphicRequestStatus — lifecycle state for an AI graphic generation request.
 *
 * [fromSlug] decodes a string slug safely.
 */
enum class GraphicRequestStatus(val slug: String) {
    /**
     * Unknown or null slugs fall back to QUEUED in fromSlug, so an unrecognised status reads as
     * still pending.
     */
    QUEUED("queued"),
    IN_PROGRESS("in_progress"),
    NSFW("nsfw"),
    FAILED("failed"),
    COMPLETED("completed"),
    CANCELED("canceled");

    companion object {
        /** Decode a slug to the enum; unknown or null values default to QUEUED. */
        fun fromSlug(slug: String?): GraphicRequestStatus =
            entries.firstOrNull { it.slug == slug } ?: QUEUED
    }
}
