/*
 * Shows the history of AI generation requests held in ActivityViewModel's state. The screen only
 * reads state; its one call back into the view model is Retry, which runs load again. A header row
 * with Back and the title sits above an optional error block. Below that comes a loader, an empty
 * note or the list of job rows. Each row pairs the template name and a date-and-count line with a
 * coloured status label from statusLabel.
 */
package com.solvenex.app.feature.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSuccess
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXWarning
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.core.designsystem.SecondaryButton
import com.solvenex.app.domain.model.AiJob
import com.solvenex.app.domain.model.GraphicRequestStatus

/** AI Activity: the history of generation requests with their template, status and date. */
@Composable
fun ActivityScreen(
    onBack: () -> Unit,
    viewModel: ActivityViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Background is applied before statusBarsPadding, so the colour also fills the strip behind
    // the status bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AfterXBackground)
            .statusBarsPadding(),
    ) {
        // The paddings add up: 4 dp vertical plus 8 dp on top gives 12 dp above the header and 4
        // dp below it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack, content = ComposableSingletonsActivityScreenKt.backIcon)
            Text(
                text = "AI Activity",
                style = MaterialTheme.typography.titleLarge,
                color = AfterXTextPrimary,
                modifier = Modifier.weight(1f),
            )
        }

        // A failed load keeps whatever jobs were already shown and offers a retry above them.
        state.error?.let { error ->
            Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                Text(error, color = AfterXError, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(8.dp))
                SecondaryButton(text = "Retry", onClick = viewModel::load)
            }
        }

        when {
            // The loader appears only over an empty list; a reload while jobs are shown keeps them
            // visible.
            state.loading && state.jobs.isEmpty() -> LoadingBox(modifier = Modifier.weight(1f))
            // An empty list with an error set falls through to the else branch, an empty
            // LazyColumn, so only the error block and Retry show.
            state.jobs.isEmpty() && state.error == null -> Text(
                "No AI requests yet.",
                color = AfterXTextSecondary,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(20.dp),
            )
            else -> LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Not keyed: the mapper gives a job without an id an empty one, so ids may repeat.
                items(state.jobs) { job -> JobRow(job) }
            }
        }
    }
}

@Composable
private fun JobRow(job: AiJob) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AfterXSurface, RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column the row's free width and leaves the status label at its
        // own size on the right.
        Column(Modifier.weight(1f)) {
            Text(
                job.templateName,
                color = AfterXTextPrimary,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            // Blank parts are dropped before joining: with createdDate blank and a count of 3, the
            // line is just "3 photo(s)". The count part always holds text, so it is never dropped
            // and the line is never empty.
            Text(
                listOf(job.createdDate, "${job.mediaCount} photo(s)").filter { it.isNotBlank() }.joinToString("  ·  "),
                color = AfterXTextSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        val (label, color) = statusLabel(job.status)
        Text(label, color = color, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A when over GraphicRequestStatus with no else branch, so a new status value fails to compile
 * until it gets a label here. NSFW is shown as Flagged in the warning colour, and Queued and
 * Canceled share the secondary text colour.
 */
private fun statusLabel(status: GraphicRequestStatus): Pair<String, Color> = when (status) {
    GraphicRequestStatus.QUEUED -> "Queued" to AfterXTextSecondary
    GraphicRequestStatus.IN_PROGRESS -> "In progress" to AfterXPrimary
    GraphicRequestStatus.COMPLETED -> "Completed" to AfterXSuccess
    GraphicRequestStatus.FAILED -> "Failed" to AfterXError
    GraphicRequestStatus.NSFW -> "Flagged" to AfterXWarning
    GraphicRequestStatus.CANCELED -> "Canceled" to AfterXTextSecondary
}
