/*
 * Builds lazy-list item keys by passing each template's index and the template itself to the given
 * key function.
 */
package com.solvenex.app.feature.camera

import com.solvenex.app.domain.model.FramingTemplate

/** Item key for the template list. */
internal class CameraTemplateItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<FramingTemplate>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
