package com.solvenex.app.domain.model

/**
 * MediaLocation — the slot inside a visit this media belongs to.
 */
enum class MediaLocation(val slug: String, val label: String) {
    BEFORE("before",       "Before"),
    AFTER("after",         "After"),
    AI("ai",               "AI"),
    SIMULATION("simulation","Simulation"),
    /**
     * The slug "3d" differs from the constant name; decode with fromSlug, since valueOf("3d")
     * would throw.
     */
    SCAN_3D("3d",          "3D"),
    DOCUMENT("document",   "Docs");

    companion object {
        /** Decode a slug to the enum; unknown values default to BEFORE. */
        fun fromSlug(slug: String): MediaLocation =
            entries.firstOrNull { it.slug == slug } ?: BEFORE
    }
}
