package com.solvenex.app.feature.patients

/**
 * Returns null for any item, shared as one stateless instance.
 */
internal object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
