package com.solvenex.app.feature.camera

/** Content type for template items; always null. */
internal class CameraTemplateContentType(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Still throws for an out-of-range index, though the value is discarded.
        items[index]
        return null
    }
}
