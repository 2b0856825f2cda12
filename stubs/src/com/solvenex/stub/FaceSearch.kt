// Backend stand-in, plain stand-in for the face search: no face recognition here. An uploaded photo
// "matches" a patient whose profile photo is the same image, compared by an 8x8 average hash of the
// decoded image; the distance is the number of differing hash bits.
package com.solvenex.stub

import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

object FaceSearch {
    /** Matches are at most this many bits apart (of 64). */
    const val THRESHOLD = 6

    /**
     * 64-bit average hash: the image is cut into an 8x8 grid, each cell's mean grey is compared
     * with the mean of all cells. Null when the bytes don't decode as an image.
     */
    fun hash(bytes: ByteArray): Long? {
        val img = runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull() ?: return null
        val w = img.width
        val h = img.height
        if (w < 8 || h < 8) return null
        val cells = DoubleArray(64)
        for (cy in 0 until 8) for (cx in 0 until 8) {
            var sum = 0.0
            var n = 0
            for (y in cy * h / 8 until (cy + 1) * h / 8) for (x in cx * w / 8 until (cx + 1) * w / 8) {
                val rgb = img.getRGB(x, y)
                sum += 0.299 * (rgb shr 16 and 0xFF) + 0.587 * (rgb shr 8 and 0xFF) + 0.114 * (rgb and 0xFF)
                n++
            }
            cells[cy * 8 + cx] = sum / n
        }
        val mean = cells.average()
        var bits = 0L
        cells.forEachIndexed { i, v -> if (v > mean) bits = bits or (1L shl i) }
        return bits
    }

    fun distance(a: Long, b: Long): Int = java.lang.Long.bitCount(a xor b)

    /**
     * The candidates (id to photo bytes) within [THRESHOLD] of [photo], nearest first, with their
     * distance; null when [photo] is not a readable image.
     */
    fun <K> search(photo: ByteArray, candidates: List<Pair<K, ByteArray>>): List<Pair<K, Int>>? {
        val h = hash(photo) ?: return null
        return candidates.mapNotNull { (key, bytes) ->
            hash(bytes)?.let { key to distance(h, it) }
        }.filter { it.second <= THRESHOLD }.sortedBy { it.second }
    }
}
