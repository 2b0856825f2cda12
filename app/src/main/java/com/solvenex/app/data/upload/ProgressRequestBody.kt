/*
 * Lets an upload report progress by counting bytes as OkHttp writes the request body through a
 * forwarding sink. Each writeTo call starts its count from zero, so a retried send reports
 * progress from the start again.
 */
package com.solvenex.app.data.upload

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Wraps [delegate] and reports the fraction of its bytes written so far (0f..1f) to [onProgress]
 * while the body is sent.
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val onProgress: (Float) -> Unit,
) : RequestBody() {
    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // An unknown length (-1) or an empty body makes total non-positive, and then no progress
        // is reported. For a 4,000,000-byte body, the callback gets 0.25 after 1,000,000 bytes
        // have passed.
        val total = contentLength()
        var written = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                if (total > 0) onProgress((written.toFloat() / total).coerceIn(0f, 1f))
            }
        }.buffer()
        delegate.writeTo(counting)
        // Flushing pushes bytes still held in the wrapping buffer through the counter, so the last
        // chunk is counted and reported.
        counting.flush()
    }
}
