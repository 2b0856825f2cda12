/*
 * Turns a per-item span function into the (scope, index) form a lazy grid's span callback uses,
 * passing the scope through unchanged.
 */
package com.solvenex.app.feature.patients

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ItemSpanLookup(
    val span: (LazyGridItemSpanScope, Any) -> GridItemSpan,
    val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span(scope, items[index])
}
