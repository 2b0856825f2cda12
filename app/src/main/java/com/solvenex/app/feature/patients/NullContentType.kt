/*
 * Used as a content-type function, it puts every item into one shared type.
 */
package com.solvenex.app.feature.patients

/**
 * Returns null for any item, shared as one stateless instance.
 */
internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
