/*
 * Supplies a key function that ignores its item and always returns null.
 */
package com.solvenex.app.feature.album

private object AlbumItemsDefaultKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
