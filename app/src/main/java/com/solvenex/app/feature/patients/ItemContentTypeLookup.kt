/*
 * Turns a per-item content-type function into a lookup by index over items.
 */
package com.solvenex.app.feature.patients

internal class ItemContentTypeLookup(
    val contentType: (Any) -> Any?,
    val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
