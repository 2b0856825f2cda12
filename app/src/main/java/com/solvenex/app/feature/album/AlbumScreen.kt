/*
 * Renders one album's page. The view model's album state and upload list are collected, while the
 * selected tab, the source-chooser flag and the open viewer index are kept as local UI state. A
 * three-column lazy grid inside pull-to-refresh shows full-width header, tab and section rows,
 * then this tab's in-flight uploads, the add tile and the tab's media. The add tile either
 * launches a document picker or opens a bottom sheet that leads to the camera callback or the
 * photo picker, and both pickers pass the chosen URI to uploadFromGallery. Tapping a media tile
 * sets the viewer index, which overlays a full-screen pager over the same tab's list.
 */
package com.solvenex.app.feature.album

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.ViewInAr
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXSurfaceVariant
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXTextTertiary
import com.solvenex.app.core.designsystem.AfterXTopBar
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.core.designsystem.SvgIcon
import com.solvenex.app.core.designsystem.shimmer
import com.solvenex.app.core.designsystem.stableImageRequest
import com.solvenex.app.data.upload.UploadStatus
import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumArg
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation

/** Album page: header, tabs, pull-to-refresh and the media grid. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumScreen(
    onBack: () -> Unit,
    onOpenCamera: (albumId: String, location: String, category: String) -> Unit,
    onOpenAiStudio: (albumId: String) -> Unit,
    model: AlbumViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates only recompose the screen while the
    // lifecycle is at least STARTED.
    val s by model.state.collectAsStateWithLifecycle()
    // The full upload list; the grid narrows it below to this album, the current tab and uploading
    // tasks only.
    val uploads by model.uploads.collectAsStateWithLifecycle()
    // Plain remember, not rememberSaveable, so the tab goes back to BEFORE whenever this
    // composition is recreated, for example on a configuration change.
    var tab by remember { mutableStateOf(MediaLocation.BEFORE) }
    // True while the source-chooser bottom sheet is shown; the add tile sets it and every way out
    // of the sheet clears it.
    var choosing by remember { mutableStateOf(false) }
    // Null means the viewer is closed; otherwise it is an index into the current tab's media list,
    // not into the whole album.
    var viewerIndex by remember { mutableStateOf<Int?>(null) }
    val sheetState = rememberModalBottomSheetState()
    val album = s.album
    // While the album is still loading, the id comes from the view model, so upload filtering and
    // the camera callback always get an id.
    val albumId = album?.id ?: model.albumId

    // A null URI means the user cancelled, so nothing is uploaded. The delegated tab state is read
    // when the result arrives, so the upload goes to the tab selected at that moment.
    val photoPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri -> if (uri != null) model.uploadFromGallery(tab, uri) }
    // The document picker accepts any MIME type and always uploads into DOCUMENT, whatever tab is
    // showing.
    val docPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri -> if (uri != null) model.uploadFromGallery(MediaLocation.DOCUMENT, uri) }

    // The Box stacks the page, the chooser sheet and the viewer; the viewer comes last, so it
    // draws over the grid.
    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .fillMaxSize()
                .background(AfterXBackground)
                .statusBarsPadding(),
        ) {
            // The title falls back from the album label to the category name, then to "Album"
            // while nothing has loaded.
            AfterXTopBar(
                title = album?.label ?: album?.category?.name ?: "Album",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .padding(top = 4.dp),
                onBack = onBack,
                onAction = {},
            )

            // Loading wins over any album data. When not loading and the album is null, only the
            // top bar is shown.
            if (s.loading) {
                LoadingBox(Modifier.weight(1f))
            } else if (album != null) {
                // Recomputed on every recomposition of this branch, so switching tabs changes the
                // grid contents, the uploads and the add label together.
                val items = album.mediaIn(tab)
                // Only UPLOADING tasks become tiles, so a task drops out of the grid as soon as
                // its status changes.
                val inFlight = uploads.filter {
                    it.albumId == albumId && it.location == tab &&
                        it.status == UploadStatus.UPLOADING
                }
                // For example, DOCUMENT gives "Add document" with the document icon. BEFORE, AFTER
                // and any other location get "Add photo".
                val (addLabel, addIcon) = when (tab) {
                    MediaLocation.DOCUMENT -> "Add document" to Icons.Filled.Description
                    MediaLocation.SCAN_3D -> "Add 3D Scan" to Icons.Filled.ViewInAr
                    else -> "Add photo" to Icons.Filled.Add
                }

                // The indicator stays visible until the view model clears s.refreshing after
                // onPullRefresh.
                PullToRefreshBox(
                    isRefreshing = s.refreshing,
                    onRefresh = { model.onPullRefresh() },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Three fixed columns; the rows added through fullSpan take all three cells,
                    // so header, tabs and label sit above the tiles.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            start = 14.dp,
                            end = 14.dp,
                            top = 0.dp,
                            bottom = 40.dp,
                        ),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        fullSpan {
                            // The header's String argument is ignored here; the AI Studio callback
                            // always receives the view model's album id.
                            AlbumHeader(album, s.tags, s.aiTemplates, onOpenAiStudio = {
                                onOpenAiStudio(model.albumId)
                            })
                        }
                        fullSpan {
                            // Selecting a tab only changes local state; nothing is reloaded from
                            // the view model.
                            TabRow(album, tab, onSelect = { tab = it })
                        }
                        fullSpan {
                            // The spacer and the section label share one full-width grid item.
                            Spacer(Modifier.height(6.dp))
                            SectionLabel(tab)
                        }

                        // Tiles already in progress (no bar — just spinner + %).
                        items(
                            inFlight,
                            key = { it.id },
                            contentType = { 0 },
                        ) { task ->
                            UploadingTile(
                                progress = task.progress,
                                modifier = Modifier.animateItem(),
                            )
                        }

                        // Adjacent to the progressing photo, right after it.
                        item(contentType = 3) {
                            // The contentType values 0, 3 and 1 keep upload, add and media tiles
                            // in separate reuse pools. The add tile is placed after the uploads
                            // and before the media, so it always follows the last in-flight tile.
                            AddTile(
                                label = addLabel,
                                icon = addIcon,
                                modifier = Modifier.animateItem(),
                                onClick = {
                                    when (tab) {
                                        // Documents go straight to the system picker. Every other
                                        // tab, SCAN_3D included, opens the camera/gallery sheet
                                        // instead.
                                        MediaLocation.DOCUMENT -> docPicker.launch("*/*")
                                        else -> choosing = true
                                    }
                                },
                            )
                        }

                        // Lazy grid keys must be unique across the whole grid, so these media ids
                        // share one key space with the upload task ids above.
                        items(
                            items,
                            key = { it.id },
                            contentType = { 1 },
                        ) { item ->
                            PhotoTile(
                                item = item,
                                isDocument = tab == MediaLocation.DOCUMENT,
                                angle = item.angle?.let { s.anglesBySlug[it] },
                                modifier = Modifier.animateItem(),
                                onClick = {
                                    val idx = items.indexOf(item)
                                    if (idx >= 0) viewerIndex = idx
                                },
                            )
                        }
                    }
                }
            }
        }

        // Source chooser for the add tile.
        if (choosing) {
            // Dismissing the sheet by swipe or by tapping outside only clears the flag; no source
            // is chosen.
            ModalBottomSheet(
                onDismissRequest = { choosing = false },
                sheetState = sheetState,
                containerColor = AfterXSurface,
            ) {
                Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
                    // Each row clears choosing first, so the sheet leaves the composition before
                    // the camera or the picker takes over.
                    ChooserRow(Icons.Filled.CameraAlt, "Take a photo") {
                        choosing = false
                        // The camera gets the tab slug as its location. Its category is the album
                        // category slug, or "face" when the album or category is missing.
                        onOpenCamera(albumId, tab.slug, s.album?.category?.slug ?: "face")
                    }
                    ChooserRow(Icons.Filled.PhotoLibrary, "Choose from gallery") {
                        choosing = false
                        // Only images can be picked here; the result goes through photoPicker's
                        // callback into the current tab.
                        photoPicker.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly,
                            ),
                        )
                    }
                }
            }
        }

        // Full-screen viewer for the tapped item.
        viewerIndex?.let { idx ->
            val items = album?.mediaIn(tab).orEmpty()
            // The list is rebuilt from the current album and tab. If the album becomes null, the
            // list is empty and PhotoViewer draws nothing, while viewerIndex keeps its value.
            PhotoViewer(items, idx, s.anglesBySlug, onDismiss = { viewerIndex = null })
        }
    }
}

@Composable
private fun ChooserRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the touch target covers the padding as well as the icon
    // and text.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(24.dp), tint = AfterXPrimary)
        Spacer(Modifier.width(18.dp))
        Text(label, color = AfterXTextPrimary, style = MaterialTheme.typography.titleMedium)
    }
}

/* ─── Upload tile ────────────────────────────────────────────────────── */

/** Progress tile for an in-flight upload: spinner and percentage, no bar. */
@Composable
internal fun UploadingTile(progress: Float, modifier: Modifier = Modifier) {
    // Uses the same PHOTO_ASPECT as the media and add tiles, so all three kinds of tile line up in
    // a row.
    Box(
        modifier
            .aspectRatio(PHOTO_ASPECT)
            .background(AfterXSurfaceVariant, RoundedCornerShape(14.dp)),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // At zero or below, the spinner is indeterminate because no bytes have been reported
            // yet; above zero it draws the fraction.
            if (progress <= 0f) {
                CircularProgressIndicator(
                    Modifier.size(32.dp),
                    color = AfterXPrimary,
                    strokeWidth = 3.dp,
                )
            } else {
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.size(32.dp),
                    color = AfterXPrimary,
                    strokeWidth = 3.dp,
                )
            }
            Spacer(Modifier.height(8.dp))
            // The percentage is truncated, not rounded: 0.456 shows "45%", and progress 0 shows
            // "0%" beside the indeterminate spinner.
            Text(
                "${(progress * 100).toInt()}%",
                color = AfterXTextSecondary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/** Grid item that spans the full row width. */
private fun LazyGridScope.fullSpan(content: @Composable () -> Unit) {
    // In this three-column grid maxLineSpan is 3, so the content takes a whole row.
    item(
        span = { GridItemSpan(maxLineSpan) },
    ) { content() }
}

/* ─── AI templates ─────────────────────────────────────────────────── */

@Composable
internal fun AiTemplateCard(template: AiTemplate, onClick: () -> Unit) {
    Column {
        // A fixed 150 by 130 dp card whose vertical gradient runs from the template colour to the
        // same colour at 40% alpha.
        Box(
            Modifier
                .size(150.dp, 130.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color(template.colorArgb), Color(template.colorArgb).copy(alpha = 0.4f)),
                    ),
                    RoundedCornerShape(14.dp),
                )
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Filled.AutoAwesome, null,
                Modifier.size(34.dp),
                tint = Color.White.copy(alpha = 0.85f),
            )
            // The name is pinned bottom-start over the centred icon inside the same Box, so it
            // also sits inside the clickable area.
            Text(
                template.name,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(10.dp),
                color = Color.White,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/** Bulleted hint line with a trailing icon. */
@Composable
private fun HintRow(icon: ImageVector, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("\u2022  ", color = AfterXTextSecondary)
        // The weight makes the text take all remaining width, which keeps the icon at the row's
        // right end even when the text wraps.
        Text(
            text,
            color = AfterXTextSecondary,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f),
        )
        Icon(icon, null, Modifier.size(20.dp), tint = AfterXPrimary)
    }
}

/* ─── Header / info / tabs ───────────────────────────────────────────── */

/** Icon button that highlights while its layout is selected. */
@Composable
private fun LayoutToggle(icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    // When selected, the background fills with the surface variant and the icon tint brightens;
    // when unselected, the background is transparent.
    Box(
        Modifier
            .size(40.dp)
            .background(
                if (selected) AfterXSurfaceVariant else Color.Transparent,
                RoundedCornerShape(10.dp),
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon, null,
            Modifier.size(20.dp),
            tint = if (selected) AfterXTextPrimary else AfterXTextTertiary,
        )
    }
}

/** Media location tabs with item counts and an underline on the active one. */
@Composable
private fun TabRow(album: Album, selected: MediaLocation, onSelect: (MediaLocation) -> Unit) {
    // This list fixes the tab order on screen; BEFORE and AFTER share the photo icon and differ
    // only by label.
    val tabs = listOf(
        MediaLocation.BEFORE to Icons.Filled.Photo,
        MediaLocation.AFTER to Icons.Filled.Photo,
        MediaLocation.DOCUMENT to Icons.Filled.Description,
        MediaLocation.SCAN_3D to Icons.Filled.ViewInAr,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        for ((location, icon) in tabs) {
            val active = location == selected
            // The count is taken from the album on each recomposition, so new media show up in the
            // tab label without extra state.
            val count = album.mediaIn(location).size
            Column(
                Modifier.clickable { onSelect(location) },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        icon, null,
                        Modifier.size(16.dp),
                        tint = if (active) AfterXTextPrimary else AfterXTextTertiary,
                    )
                    Spacer(Modifier.width(4.dp))
                    // For example, three items give "label (3)", while an empty tab shows the bare
                    // label with no "(0)".
                    var label = location.label
                    if (count > 0) {
                        label = "$label ($count)"
                    }
                    Text(
                        label,
                        color = if (active) AfterXTextPrimary else AfterXTextTertiary,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                Spacer(Modifier.height(6.dp))
                // The underline box is always laid out and only turns transparent when inactive,
                // so every tab has the same height.
                Box(
                    Modifier
                        .height(2.dp)
                        .width(28.dp)
                        .background(if (active) AfterXPrimary else Color.Transparent),
                )
            }
        }
    }
}

/** Angle badge: SVG icon (when the angle has one) + name. */
@Composable
internal fun AngleBadge(slug: String, angle: AlbumArg?, modifier: Modifier = Modifier) {
    // The half-transparent black background keeps white text readable when the badge sits over a
    // photo.
    Row(
        modifier
            .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(6.dp))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val svgPath = angle?.svgPath
        // The icon and its spacer appear only when the angle has an SVG path. The text falls back
        // to the raw slug when no angle matched.
        if (svgPath != null) {
            SvgIcon(svgPath, Modifier.size(14.dp))
            Spacer(Modifier.width(4.dp))
        }
        Text(
            angle?.name ?: slug,
            color = Color.White,
            softWrap = false,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** Horizontal row of tag chips. */
@Composable
private fun TagsRow(tags: List<AlbumArg>) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each tag is passed as its own angle, so its name is always shown and the slug argument
        // is never used as a fallback here.
        items(tags, key = { it.id }) { tag ->
            AngleBadge(tag.name, tag)
        }
    }
}

/**
 * Width over height: a tile 90 dp wide is laid out 120 dp tall.
 */
private const val PHOTO_ASPECT = 3f / 4f

/* ─── Grid cells ─────────────────────────────────────────────────────── */

/** Section title for the current tab. */
@Composable
private fun SectionLabel(location: MediaLocation) {
    // Each of the four locations gets an explicit plural title; any other location falls back to
    // its own label.
    val title = when (location) {
        MediaLocation.DOCUMENT -> "Documents"
        MediaLocation.SCAN_3D -> "3D Scans"
        MediaLocation.BEFORE -> "Before Photos"
        MediaLocation.AFTER -> "After Photos"
        else -> location.label
    }
    Text(
        title,
        color = AfterXTextPrimary,
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.titleLarge,
    )
}

/** Blue "+" action tile, clickable as a whole, that adds media to the current tab. */
@Composable
internal fun AddTile(
    label: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Border and click area follow the same 16 dp rounded shape, and the aspect ratio matches the
    // neighbouring tiles.
    Box(
        modifier
            .aspectRatio(PHOTO_ASPECT)
            .background(AfterXPrimary.copy(alpha = 0.9f), RoundedCornerShape(16.dp))
            .border(1.dp, AfterXPrimary, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, null, Modifier.size(28.dp), tint = Color.White)
            Spacer(Modifier.height(6.dp))
            Text(label, color = Color.White, style = MaterialTheme.typography.labelLarge)
        }
    }
}

/* ─── Header, photo tile and viewer ─────────────────────────────────── */

/**
 * Album header: category (icon and name) with the date, the label, the category's tags and the AI
 * template cards; every card opens AI Studio for this album.
 */
@Composable
private fun AlbumHeader(
    album: Album,
    tags: List<AlbumArg>,
    templates: List<AiTemplate>,
    onOpenAiStudio: (String) -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both the icon and its spacer appear only when the album has a category with an SVG
            // path.
            album.category?.svgPath?.let { svg ->
                SvgIcon(svg, Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
            }
            Text(
                album.category?.name ?: "Album",
                color = AfterXTextSecondary,
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.weight(1f),
            )
            // The creation date is shown exactly as stored, with no formatting.
            Text(album.createdAt, color = AfterXTextTertiary, style = MaterialTheme.typography.labelMedium)
        }
        album.label?.let { label ->
            Text(label, color = AfterXTextPrimary, style = MaterialTheme.typography.headlineSmall)
        }
        album.note?.let { note ->
            Text(note, color = AfterXTextSecondary, style = MaterialTheme.typography.bodyMedium)
        }
        // The tags row and the whole templates section each appear only when their list has at
        // least one entry.
        if (tags.isNotEmpty()) TagsRow(tags)
        if (templates.isNotEmpty()) {
            Spacer(Modifier.height(4.dp))
            Text("AI templates", color = AfterXTextPrimary, style = MaterialTheme.typography.titleMedium)
            // The resulting card is then called with the lazy item scope and the index for each
            // template in the row below.
            val card = AiTemplateCardItem(templates, onOpenAiStudio, album)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Items are counted by index and keyed by template id, so cards keep their
                // identity when the template list changes.
                items(templates.size, key = { templates[it].id }) { index -> card(this, index) }
            }
            HintRow(Icons.Filled.AutoAwesome, "Pick a template to turn this album's photos into AI images.")
        }
    }
}

/** One grid cell: the photo (or a document card) with its angle badge; a tap opens the viewer. */
@Composable
private fun PhotoTile(
    item: MediaItem,
    isDocument: Boolean,
    angle: AlbumArg?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The thumbnail URL is preferred and the local URI is the fallback; null means neither exists,
    // which shows the shimmer.
    val model = item.thumbnailUrl ?: item.localUri
    Box(
        modifier
            .fillMaxWidth()
            .aspectRatio(PHOTO_ASPECT)
            .clip(RoundedCornerShape(14.dp))
            .background(AfterXSurfaceVariant)
            .clickable(onClick = onClick),
    ) {
        // A document card is drawn on the Documents tab, or for any non-image MIME type:
        // "application/pdf" gets the card, "image/jpeg" gets the photo.
        if (isDocument || !item.mimeType.startsWith("image")) {
            Column(
                Modifier.align(Alignment.Center).padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(Icons.Filled.Description, "Document", Modifier.size(30.dp), tint = AfterXPrimary)
                Spacer(Modifier.height(6.dp))
                Text(item.createdAt, color = AfterXTextSecondary, style = MaterialTheme.typography.labelMedium)
            }
        } else if (model != null) {
            // The image request is built from the source and the item id. The content slot draws
            // only the loaded image, cropped to fill the tile.
            SubcomposeAsyncImage(
                model = stableImageRequest(model, item.id),
                contentDescription = item.angle ?: "Photo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            ) {
                SubcomposeAsyncImageContent()
            }
        } else {
            // No image source yet: shimmer skeleton instead of a flat empty box.
            Box(Modifier.fillMaxSize().shimmer(RoundedCornerShape(14.dp)))
        }
        val slug = item.angle
        // The badge is shown only on non-document tiles that have a slug; when the lookup failed,
        // it shows the slug itself.
        if (slug != null && !isDocument) {
            AngleBadge(
                slug = slug,
                angle = angle,
                modifier = Modifier.align(Alignment.BottomStart).padding(6.dp),
            )
        }
    }
}

/** Full-screen pager over the tab's items, opened at [startIndex]; back or Close dismisses it. */
@Composable
private fun PhotoViewer(
    items: List<MediaItem>,
    startIndex: Int,
    anglesBySlug: Map<String, AlbumArg>,
    onDismiss: () -> Unit,
) {
    // With no items, it returns before registering the back handler, so back then goes to the
    // screen's own onBack.
    if (items.isEmpty()) return
    // While the viewer is composed, back closes the viewer instead of leaving the album screen.
    BackHandler(onBack = onDismiss)
    // The start page is clamped to the list: index 5 with three items opens page 2. The page count
    // comes from items.size.
    val pager = rememberPagerState(initialPage = startIndex.coerceIn(0, items.lastIndex)) { items.size }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            // Swallows taps so the grid underneath can't be reached while the viewer is open.
            .clickable(enabled = false) {},
    ) {
        // Pages are drawn only for what is loaded. Each one fits the whole image, or shows a large
        // document icon when there is no source or the MIME type is not an image.
        HorizontalPager(state = pager, modifier = Modifier.fillMaxSize()) { page ->
            val item = items[page]
            val model = item.thumbnailUrl ?: item.localUri
            if (model != null && item.mimeType.startsWith("image")) {
                AsyncImage(
                    model = stableImageRequest(model, item.id),
                    contentDescription = item.angle ?: "Photo",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Icon(
                    Icons.Filled.Description, "Document",
                    Modifier.fillMaxSize().padding(96.dp),
                    tint = AfterXTextSecondary,
                )
            }
        }
        Row(
            Modifier.fillMaxWidth().statusBarsPadding().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, "Close", tint = Color.White)
            }
            // The header shows the current page counting from one, so page 0 of four items reads
            // "1 / 4".
            val current = items[pager.currentPage]
            Text(
                "${pager.currentPage + 1} / ${items.size}",
                color = Color.White,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            // The angle badge follows the current page and appears only when that item has an
            // angle slug.
            current.angle?.let { slug -> AngleBadge(slug, anglesBySlug[slug]) }
        }
    }
}
