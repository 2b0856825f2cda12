/*
 * Shows one patient and their albums, driven by PatientDetailViewModel's state. The screen calls
 * into the view model for loading, pull refresh, the add-album dialog and album creation. It
 * reports navigation outward through onOpenAlbum and onEdit. Two effects link state and lifecycle
 * to the screen: a new createdAlbumId is consumed and opened, and each ON_RESUME calls
 * onScreenResumed. The grid shows a full-width header first, then the add tile, then one tile per
 * album; the dialog sits over everything while showAddDialog is set.
 */
package com.solvenex.app.feature.patients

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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.PhotoAlbum
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.SubcomposeAsyncImage
import com.solvenex.app.core.designsystem.AfterXBackground
import com.solvenex.app.core.designsystem.AfterXError
import com.solvenex.app.core.designsystem.AfterXOutline
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXPrimaryContainer
import com.solvenex.app.core.designsystem.AfterXSurface
import com.solvenex.app.core.designsystem.AfterXSurfaceElevated
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXTopBar
import com.solvenex.app.core.designsystem.InitialsAvatar
import com.solvenex.app.core.designsystem.LoadingBox
import com.solvenex.app.core.designsystem.SecondaryButton
import com.solvenex.app.core.designsystem.SvgIcon
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumCategory
import com.solvenex.app.domain.model.Patient

/**
 * Patient page: header, then the album grid (the add tile first) in a pull-to-refresh box, and the
 * add-album dialog. A created album is opened once; resuming the screen reloads quietly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PatientDetailScreen(
    onBack: () -> Unit,
    onOpenAlbum: (String) -> Unit,
    onEdit: (String) -> Unit,
    viewModel: PatientDetailViewModel = hiltViewModel(),
) {
    val s by viewModel.state.collectAsStateWithLifecycle()

    // Restarts only when the id changes, and a change to null does nothing. consumeCreatedAlbum
    // runs before onOpenAlbum, ahead of navigation.
    LaunchedEffect(s.createdAlbumId) {
        s.createdAlbumId?.let {
            viewModel.consumeCreatedAlbum()
            onOpenAlbum(it)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Only ON_RESUME reacts. A LifecycleRegistry replays events up to its current state to a
        // new observer, so a screen that is already resumed also calls onScreenResumed right after
        // registering.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.onScreenResumed()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The block must end with a DisposableEffectResult, which runs when the effect leaves or
        // its key changes; this one is given the owner and the observer added above.
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    Column(Modifier.fillMaxSize().background(AfterXBackground).statusBarsPadding()) {
        AfterXTopBar(
            title = s.patient?.fullName ?: "Patient",
            modifier = Modifier.padding(horizontal = 8.dp).padding(top = 4.dp),
            onBack = onBack,
        )
        val patient = s.patient
        // Branch order matters. Loading hides everything, even a loaded patient. With loading
        // false and no patient, the error or a not-found note shows with Retry. Only a loaded
        // patient gets the grid.
        when {
            s.loading -> LoadingBox(Modifier.weight(1f))
            patient == null -> Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(s.error ?: "Patient not found.", color = AfterXError)
                Spacer(Modifier.height(12.dp))
                SecondaryButton("Retry", onClick = { viewModel.load() })
            }
            else -> PullToRefreshBox(
                isRefreshing = s.refreshing,
                onRefresh = { viewModel.onPullRefresh() },
                modifier = Modifier.fillMaxSize(),
            ) {
                val albums = s.albums
                // The header spans both columns, so the tiles start on the second line: the add
                // tile on the left, the first album on the right, and the next two albums below.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 32.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        // The state's error also shows in the header, so a message can appear
                        // above albums that are still listed.
                        PatientHeader(patient, s.error, onEdit = { onEdit(patient.id) })
                    }
                    item { PatientDetailAddAlbumItem(viewModel) }
                    // The key lambda casts an item to Album and returns its id, and
                    // NullContentType gives every album the same null type. Keys in a lazy grid
                    // must be unique, so two albums sharing an id would fail here.
                    items(
                        count = albums.size,
                        key = ItemKeyLookup({ (it as Album).id }, albums),
                        contentType = ItemContentTypeLookup(NullContentType, albums),
                    ) { index -> AlbumGridItem(albums, index, onOpenAlbum) }
                }
            }
        }
    }

    // Drawn after the Column, so it covers whichever branch is showing. creating and createError
    // are passed in, so progress and failures appear inside the dialog.
    if (s.showAddDialog) {
        AddAlbumDialog(
            categories = s.categories,
            creating = s.creating,
            error = s.createError,
            onDismiss = { viewModel.dismissAddAlbum() },
            onNext = { viewModel.createAlbum(it) },
        )
    }
}

@Composable
private fun PatientHeader(patient: Patient, error: String?, onEdit: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            InitialsAvatar(name = patient.fullName, size = 72.dp, imageUrl = patient.avatarUrl, cacheKey = patient.id)
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(patient.fullName, color = AfterXTextPrimary, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                // A blank number is left out rather than drawn as an empty line, and age appears
                // only when it is not null.
                if (patient.mobileNumber.isNotBlank()) {
                    Text(patient.mobileNumber, color = AfterXTextSecondary, style = MaterialTheme.typography.bodyMedium)
                }
                patient.age?.let { Text("Age $it", color = AfterXTextSecondary, style = MaterialTheme.typography.bodyMedium) }
            }
            TextButton(onClick = onEdit) { Text("Edit", color = AfterXPrimary) }
        }
        error?.let { Text(it, color = AfterXError, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp)) }
        Spacer(Modifier.height(16.dp))
        Text("Albums", color = AfterXTextPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
    }
}

/** An album: its first photo (shimmer until loaded), title, date and before/after counts. */
@Composable
internal fun AlbumTile(album: Album, onClick: () -> Unit) {
    // The fallback order is label, then category name, then "Album". Only null falls through, so
    // an empty label gives an empty title.
    val title = album.label ?: album.category?.name ?: "Album"
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(AfterXSurface).clickable(onClick = onClick),
    ) {
        // A square box in the elevated surface colour, so the tile keeps its size while the image
        // loads or when there is no image.
        Box(Modifier.fillMaxWidth().aspectRatio(1f).background(AfterXSurfaceElevated), contentAlignment = Alignment.Center) {
            // The first media item with a non-blank thumbnail URL; media without one are skipped,
            // and if none has one, cover is null.
            val cover = album.media.firstOrNull { !it.thumbnailUrl.isNullOrBlank() }?.thumbnailUrl
            if (cover != null) {
                SubcomposeAsyncImage(
                    model = cover,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    content = ComposableSingletonsPatientDetailScreenKt.imageOrShimmer,
                )
            } else {
                // Without a cover, the category's SVG is used when present, otherwise the default
                // album icon; both are 40 dp.
                val svg = album.category?.svgPath
                if (svg != null) SvgIcon(svg, Modifier.size(40.dp))
                else Icon(Icons.Outlined.PhotoAlbum, contentDescription = null, tint = AfterXPrimary, modifier = Modifier.size(40.dp))
            }
        }
        Column(Modifier.padding(10.dp)) {
            Text(title, color = AfterXTextPrimary, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // createdAt is printed as it comes. With 2 before and 3 after, the line ends in "2
            // before · 3 after" and is clipped to one line.
            Text(
                "${album.createdAt} · ${album.beforeCount} before · ${album.afterCount} after",
                color = AfterXTextSecondary, style = MaterialTheme.typography.labelSmall, maxLines = 1,
            )
        }
    }
}

/** The first tile of the grid: opens the add-album dialog. */
@Composable
internal fun AddAlbumTile(onClick: () -> Unit) {
    // An aspect ratio of 0.82 makes the tile taller than it is wide: in a 150 dp cell it is about
    // 183 dp high, since height is width divided by 0.82. Clipping comes before the border and the
    // click, so the ripple stays inside the rounded corners.
    Column(
        Modifier.fillMaxWidth().aspectRatio(0.82f).clip(RoundedCornerShape(18.dp))
            .border(1.dp, AfterXOutline, RoundedCornerShape(18.dp)).clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Filled.Add, contentDescription = null, tint = AfterXPrimary, modifier = Modifier.size(32.dp))
        Spacer(Modifier.height(6.dp))
        Text("Add album", color = AfterXPrimary, fontWeight = FontWeight.Medium)
    }
}

/** Category choice for a new album; Next creates it (a spinner while creating). */
@Composable
private fun AddAlbumDialog(
    categories: List<AlbumCategory>,
    creating: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onNext: (String) -> Unit,
) {
    // remember with no key keeps the choice across recompositions. It starts at null each time the
    // dialog is shown again, because the dialog is composed only while showAddDialog is set.
    var selected by remember { mutableStateOf<String?>(null) }
    // Next needs a selection and no creation in progress, and it passes the chosen slug to onNext.
    // Tapping outside calls the same onDismiss as Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = AfterXSurface,
        title = { Text("New album", color = AfterXTextPrimary) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Choose a category", color = AfterXTextSecondary)
                // An empty category list shows a spinner instead of rows, so nothing can be picked
                // and Next stays disabled until categories arrive.
                if (categories.isEmpty()) CircularProgressIndicator(color = AfterXPrimary)
                categories.forEach { c ->
                    val on = c.slug == selected
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                            .background(if (on) AfterXPrimaryContainer else AfterXBackground)
                            .clickable { selected = c.slug }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        c.svgPath?.let { SvgIcon(it, Modifier.size(20.dp)); Spacer(Modifier.width(10.dp)) }
                        Text(c.name, color = AfterXTextPrimary)
                    }
                }
                error?.let { Text(it, color = AfterXError, style = MaterialTheme.typography.bodySmall) }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsPatientDetailScreenKt.cancelLabel) },
        confirmButton = {
            Button(
                onClick = { selected?.let(onNext) },
                enabled = selected != null && !creating,
                colors = ButtonDefaults.buttonColors(containerColor = AfterXPrimary),
            ) { AddAlbumDialogButtonContent(creating) }
        },
    )
}
