/*
 * Turns an item-to-key function into a lookup by position in a fixed list.
 */
package com.solvenex.app.feature.album

private class AlbumItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
        override fun invoke(index: Int): Any? =
            key.invoke(items[index])
    }
