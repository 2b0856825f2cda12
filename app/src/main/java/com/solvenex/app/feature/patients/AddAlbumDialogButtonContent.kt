/*
 * Fills a dialog button's row with a small white spinner while creating is true, or a white "Next"
 * label otherwise.
 */
package com.solvenex.app.feature.patients

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.AddAlbumDialogButtonContent(creating: Boolean) {
    if (creating) {
        // The 18 dp size and 2 dp stroke keep the spinner close to the label's height.
        CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("Next", color = Color.White)
    }
}
