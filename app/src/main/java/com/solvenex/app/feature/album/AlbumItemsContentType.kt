/*
 * Turns an item-to-content-type function into a lookup by position in a fixed list.
 */
package com.solvenex.app.feature.album

private class AlbumItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
        override fun invoke(index: Int): Any? =
            contentType.invoke(items[index])
    }
