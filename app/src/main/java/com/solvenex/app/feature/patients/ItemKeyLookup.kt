/*
 * Turns a per-item key function into a lookup by index over items.
 */
package com.solvenex.app.feature.patients

internal class ItemKeyLookup(
    val key: (Any) -> Any,
    val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
