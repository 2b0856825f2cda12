/*
 * Builds the AI Studio screen in Jetpack Compose: a fixed top bar with back and activity buttons,
 * then, once loading ends, a scrolling column of cards for the template pack, the prompt, the
 * chosen template, the source photos and the generate step. AiStudioScreen collects the view
 * model's state as a lifecycle-aware State and passes that one holder to three helper items, so
 * the prompt, photo and generate sections always read the latest value. Data moves one way: state
 * flows down into the cards, and user taps go back up as view model calls or callbacks. The
 * remaining composables are small building blocks for those cards.
 */
package com.solvenex.app.feature.aistudio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSuccess
import com.solvenex.app.core.designsystem.AfterXSurfaceVariant
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXWarning
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.core.designsystem.PrimaryButton
import com.solvenex.app.core.designsystem.stableImageRequest
import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.MediaItem

@Composable
fun AiStudioScreen(
    onBack: () -> Unit,
    onOpenActivity: () -> Unit = {},
    viewModel: AiStudioViewModel = hiltViewModel(),
) {
    // uiState is the State object itself, not a snapshot, and the helper items receive it so they
    // read the current value when they recompose rather than a copy captured at creation.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    // The delegated read subscribes this function to every state change, so the whole screen body
    // recomposes whenever the view model emits.
    val state by uiState
    // The item classes read the same state holder and call the view model directly.
    val promptField = remember(viewModel, uiState) { PromptFieldItem(viewModel, uiState) }
    val photoRow = remember(viewModel, uiState) { PhotoRowItem(uiState, viewModel) }
    val generateItem = remember(viewModel, uiState) { GenerateItem(viewModel, uiState) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AfterXBackground)
            .statusBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                backIcon()
            }
            Text(
                text = "AI Studio",
                style = MaterialTheme.typography.titleLarge,
                color = AfterXTextPrimary,
                modifier = Modifier.weight(1f),
            )
            // This defaults to a no-op, so the activity icon does nothing unless the caller
            // supplies a handler (the nav host opens AI Activity).
            IconButton(onClick = onOpenActivity) {
                historyIcon()
            }
        }

        // Column is inline, so this return exits AiStudioScreen itself: the top bar stays,
        // LoadingBox takes the remaining height through weight(1f), and nothing below is composed
        // while loading is true.
        if (state.loading) {
            LoadingBox(modifier = Modifier.weight(1f))
            return
        }

        // weight(1f) gives the list all height left under the top bar; without it the lazy column
        // would be measured with unbounded height inside the Column and fail.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // 1. Header card
            item {
                // PremiumCard is referenced by its full package path because it is not in the
                // import list.
                com.solvenex.app.core.designsystem.PremiumCard(padding = PaddingValues(14.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Icons.Filled.AutoAwesome,
                                    contentDescription = null,
                                    tint = AfterXPrimary,
                                )
                                Spacer(Modifier.width(8.dp))
                                Text("Templates", color = AfterXTextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                            }
                            Spacer(Modifier.height(6.dp))
                            Text("Pick a look from the pack below — then add up to 10 photos and generate.", color = AfterXTextSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                        // The header badge is fixed at a cost of 1, so it always shows the paid
                        // label, never "Free".
                        CreditBadge(1)
                    }
                }
            }

            // 2. Prompt input
            item {
                // promptField receives the LazyItemScope through this@item, which lets the item
                // use item-scoped modifiers.
                Column {
                    // Each edit is passed straight to the view model (onPrompt).
                    promptField(this@item)
                    Spacer(Modifier.height(12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("Prompts are optional.", color = AfterXTextSecondary, style = MaterialTheme.typography.bodySmall)
                            Text("Use the templates below — type a prompt only if you want full control.", color = AfterXTextSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                        Spacer(Modifier.width(8.dp))
                        // This badge repeats the same fixed cost of 1 shown in the header card.
                        CreditBadge(1)
                    }
                }
            }

            // 3. Selected template card
            state.selectedTemplate?.let { tpl ->
                item {
                    // This card exists only while selectedTemplate is non-null, so the list has
                    // one item fewer when nothing is chosen.
                    com.solvenex.app.core.designsystem.PremiumCard(padding = PaddingValues(10.dp)) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Small thumbnail.
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(Brush.verticalGradient(listOf(Color(tpl.colorArgb), Color(tpl.colorArgb).copy(alpha = 0.45f)))),
                            ) {
                                // With no preview URL the box shows a sparkle icon over the
                                // gradient, which runs from the template colour to the same colour
                                // at 45% alpha; the gradient also shows behind an image while it
                                // loads.
                                val url = tpl.previewUrl
                                if (url != null) {
                                    // SubcomposeAsyncImage takes the imageLoading and imageError
                                    // composables as slots for the loading and failed states.
                                    SubcomposeAsyncImage(
                                        model = url,
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        loading = imageLoading,
                                        error = imageError,
                                        contentScale = ContentScale.Crop,
                                    )
                                } else {
                                    Icon(
                                        imageVector = Icons.Filled.AutoAwesome,
                                        contentDescription = null,
                                        modifier = Modifier.align(Alignment.Center).size(24.dp),
                                        tint = Color.White,
                                    )
                                }
                            }
                            Spacer(Modifier.width(12.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "USING TEMPLATE",
                                    color = AfterXPrimary,
                                    style = MaterialTheme.typography.labelSmall,
                                    fontWeight = FontWeight.Bold,
                                )
                                Text(
                                    text = tpl.name,
                                    color = AfterXTextPrimary,
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.SemiBold,
                                    maxLines = 1,
                                )
                                // A null description becomes "" through orEmpty, and ifBlank then
                                // swaps "" or whitespace such as "  " for "Template ready".
                                Text(
                                    text = tpl.description.orEmpty().ifBlank { "Template ready" },
                                    color = AfterXTextSecondary,
                                    style = MaterialTheme.typography.bodySmall,
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                }
            }

            // 3b. Prompt-optional hint
            item {
                // This hint card is always added, whatever the loading or selection state.
                com.solvenex.app.core.designsystem.PremiumCard(padding = PaddingValues(14.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = null,
                            tint = AfterXPrimary,
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(
                            text = "Tip: Prompt is optional. Choose any template above to auto-fill a ready prompt (you can edit it), or just pick a look and generate straight from your photo.",
                            color = AfterXTextSecondary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }

            // 4. Multi-style section
            item {
                com.solvenex.app.core.designsystem.PremiumCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.Layers, contentDescription = null, tint = AfterXPrimary)
                        Spacer(Modifier.width(8.dp))
                        templatesTitle()
                    }
                    Spacer(Modifier.height(12.dp))
                    // A horizontal LazyRow may sit inside the vertical LazyColumn item because the
                    // two scroll on different axes; a nested vertical lazy list would not be
                    // allowed.
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // Keys come from the template id. Compose lazy lists throw if two items
                        // share a key, so template ids must be unique within the list.
                        items(state.templates, key = { it.id }) { template ->
                            TemplateCard(
                                template = template,
                                selected = state.selectedId == template.id,
                                onClick = { viewModel.select(template.id) },
                            )
                        }
                    }
                }
            }

            // 5. Source photos section (the album's before/after photos)
            item {
                // The card holds only the title row and the photo row; selection of the photos is
                // handled inside photoRow.
                com.solvenex.app.core.designsystem.PremiumCard {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(Icons.Filled.AutoAwesome, contentDescription = null, tint = AfterXPrimary)
                                Spacer(Modifier.width(8.dp))
                                sourcePhotosTitle()
                            }
                        }
                    }
                    // photoRow is called with this@item, the item scope, rather than the card's
                    // receiver, so it gets the LazyItemScope.
                    Spacer(Modifier.height(14.dp))
                    // The row of SourcePhoto tiles; a tap toggles the photo (toggleMedia).
                    photoRow(this@item)
                }
            }

            // 6. Generate + status/result
            item {
                // GenerateItem shows the Generate button and its error, the progress while the
                // request is polled (GeneratingBlock), or the result (ResultBlock).
                generateItem(this)
            }
        }
    }
}

/**
 * Shows a small spinner with the status text and an indeterminate linear bar, since no progress
 * value is passed. Underscores in the status become spaces, so "IN_QUEUE" reads "Generating… (IN
 * QUEUE)".
 */
@Composable
internal fun GeneratingBlock(status: String) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = AfterXPrimary, strokeWidth = 2.dp)
            Spacer(Modifier.width(10.dp))
            Text(
                text = "Generating… (${status.replace('_', ' ')})",
                color = AfterXTextSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Spacer(Modifier.height(10.dp))
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth().height(6.dp),
            color = AfterXPrimary,
            trackColor = AfterXSurfaceVariant,
        )
    }
}

/**
 * Draws the outcome of a finished request from the given state: an image or a video notice, the
 * save control, and a link that calls onGenerateAgain.
 */
@Composable
internal fun ResultBlock(
    state: AiStudioUiState,
    onSave: () -> Unit,
    onGenerateAgain: () -> Unit,
) {
    Column {
        // Only the first result URL is shown; any later URLs in resultUrls are not displayed here,
        // and with an empty list no image or spacer is added.
        state.resultUrls.firstOrNull()?.let { url ->
            AsyncImage(
                model = url,
                contentDescription = "AI result",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(320.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(AfterXSurfaceVariant),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(12.dp))
        }
        // The video notice appears only when there is no image URL and resultVideoUrl is set, so
        // an image result takes precedence over a video result.
        if (state.resultUrls.isEmpty() && state.resultVideoUrl != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.PlayCircle, contentDescription = null, tint = AfterXPrimary)
                Spacer(Modifier.width(8.dp))
                Text("Video result ready.", color = AfterXTextPrimary, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(Modifier.height(12.dp))
        }
        // Once saved is true the button is replaced by a confirmation row, so the same result
        // cannot be saved again from this block.
        if (state.saved) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Check, contentDescription = null, tint = AfterXSuccess)
                Spacer(Modifier.width(8.dp))
                Text("Saved to the album.", color = AfterXSuccess, style = MaterialTheme.typography.bodyMedium)
            }
        } else {
            // While saving is true the label reads "Saving…" and the button is disabled, so
            // repeated taps cannot start overlapping saves.
            PrimaryButton(
                text = if (state.saving) "Saving…" else "Save to album",
                onClick = onSave,
                enabled = !state.saving,
            )
        }
        Spacer(Modifier.height(10.dp))
        // GenerateItem passes generate here, so this starts a new request with the same template,
        // photos and prompt.
        Text(
            text = "Generate again",
            color = AfterXPrimary,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier
                .clickable(onClick = onGenerateAgain)
                .padding(vertical = 6.dp),
        )
    }
}

/**
 * Shows cost as a label in a tinted pill: a positive value such as 3 gives "3 credits", and 0 or
 * any negative value gives "Free".
 */
@Composable
private fun CreditBadge(cost: Int) {
    Box(
        modifier = Modifier
            .background(AfterXPrimary.copy(alpha = 0.18f), RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        val label = if (cost > 0) "$cost credits" else "Free"
        Text(label, color = AfterXPrimary, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * A 130 by 170 dp tile for one template. Box children are drawn in order, so the image or icon
 * comes first, then the dark scrim, the name, the video marker and the check badge on top.
 */
@Composable
private fun TemplateCard(
    template: AiTemplate,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // clip comes before background, border and clickable, so the gradient, the selection border
    // and the ripple all follow the 16 dp rounded shape.
    Box(
        modifier = Modifier
            .size(width = 130.dp, height = 170.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Brush.verticalGradient(listOf(Color(template.colorArgb), Color(template.colorArgb).copy(alpha = 0.4f))))
            .border(
                width = if (selected) 3.dp else 0.dp,
                color = if (selected) Color.White else Color.Transparent,
                shape = RoundedCornerShape(16.dp),
            )
            .clickable(onClick = onClick),
    ) {
        // Preview image when available; otherwise the gradient with a sparkle icon.
        val url = template.previewUrl
        // The preview image is cropped to fill the tile; a null URL falls back to a larger,
        // slightly faded sparkle icon.
        if (url != null) {
            SubcomposeAsyncImage(
                model = url,
                contentDescription = template.name,
                modifier = Modifier.fillMaxSize(),
                loading = imageLoading,
                error = imageError,
                contentScale = ContentScale.Crop,
            )
        } else {
            Icon(
                imageVector = Icons.Filled.AutoAwesome,
                contentDescription = null,
                tint = Color.White.copy(alpha = 0.85f),
                modifier = Modifier.align(Alignment.Center).size(34.dp),
            )
        }
        // Bottom scrim so the title stays readable over any image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black.copy(alpha = 0.6f)),
                    ),
                ),
        )
        // Up to two lines of the name sit at the bottom start, over the darkest part of the scrim.
        Text(
            text = template.name,
            color = Color.White,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
        )
        // The play marker appears only when outputFormat is exactly "video"; the comparison is
        // case-sensitive, so "Video" would show no marker.
        if (template.outputFormat == "video") {
            Icon(
                imageVector = Icons.Filled.PlayCircle,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.align(Alignment.TopEnd).padding(8.dp).size(20.dp),
            )
        }
        // A selected card gets a white round badge whose check is tinted with the template colour,
        // together with the 3 dp white border above.
        if (selected) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(8.dp)
                    .size(24.dp)
                    .background(Color.White, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    tint = Color(template.colorArgb),
                    modifier = Modifier.size(16.dp),
                )
            }
        }
    }
}

/**
 * A 78 by 104 dp tile for one album photo; selection shows a thicker primary border and a check
 * badge, and an unselected tile keeps a thin faint outline.
 */
@Composable
internal fun SourcePhoto(
    item: MediaItem,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(width = 78.dp, height = 104.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AfterXSurfaceVariant)
            .border(
                width = if (selected) 3.dp else 1.dp,
                color = if (selected) AfterXPrimary else Color.White.copy(alpha = 0.15f),
                shape = RoundedCornerShape(12.dp),
            )
            .clickable(onClick = onClick),
    ) {
        // The thumbnail URL is preferred and the local URI is the fallback; when both are null the
        // tile shows only its surface colour with no image.
        val src = item.thumbnailUrl ?: item.localUri
        if (src != null) {
            // The request comes from stableImageRequest with the item id, and the photo's angle is
            // used as its content description.
            AsyncImage(
                model = stableImageRequest(src, item.id),
                contentDescription = item.angle,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The check badge sits at the top end, unlike the template card's badge at the top start.
        if (selected) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(5.dp)
                    .size(20.dp)
                    .background(AfterXPrimary, RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(13.dp),
                )
            }
        }
    }
}
