// Backend stand-in, plain stand-in for the AI generator: nothing is generated. A request moves
// queued -> in_progress -> completed, one step per status call, and its result is a copy of its
// first source photo, stored as a new media and served like every other one.
package com.solvenex.stub

class AiRequest(
    val id: String,
    val templateId: String,
    val templateName: String,
    val albumId: String?,
    val sourceMedias: List<String>,
    val createdAt: String,
) {
    /** One of the slugs GraphicRequestStatus knows: queued, in_progress, completed, failed, canceled. */
    var status = "queued"
    var resultMedia: String? = null
    var savedOnCloud = false
    val isTerminal get() = status in setOf("completed", "failed", "canceled", "nsfw")
}

object AiGenerator {
    /**
     * Moves [r] one step on; on completion [copyMedia] stores a copy of the first source photo
     * and returns its new media id (null: the source is gone, the request fails).
     */
    fun step(r: AiRequest, copyMedia: (String) -> String?) {
        when (r.status) {
            "queued" -> r.status = "in_progress"
            "in_progress" -> {
                r.resultMedia = r.sourceMedias.firstOrNull()?.let(copyMedia)
                r.status = if (r.resultMedia != null) "completed" else "failed"
            }
        }
    }

    fun cancel(r: AiRequest): Boolean {
        if (r.isTerminal) return false
        r.status = "canceled"
        return true
    }
}
