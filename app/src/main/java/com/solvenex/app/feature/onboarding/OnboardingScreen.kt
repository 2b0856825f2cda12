/*
 * Runs the onboarding walkthrough: a fixed list of three slides in a horizontal pager, with page
 * dots under it and one main button. Skip and the last slide's button both end in onDone. The
 * pager's current page decides which dot is wide, what the button says and whether it advances or
 * finishes. Advancing goes through a coroutine from rememberCoroutineScope, because
 * animateScrollToPage suspends and a click handler cannot.
 */
package com.solvenex.app.feature.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvenex.app.core.designsystem.AfterXMark
import com.solvenex.app.core.designsystem.AfterXOnPrimary
import com.solvenex.app.core.designsystem.AfterXOutline
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXPrimaryDim
import com.solvenex.app.core.designsystem.AfterXSuccess
import com.solvenex.app.core.designsystem.AfterXTextPrimary
import com.solvenex.app.core.designsystem.AfterXTextSecondary
import com.solvenex.app.core.designsystem.AfterXWarning
import com.solvenex.app.core.designsystem.PrimaryButton
import kotlinx.coroutines.launch

/** The onboarding pages, in pager order. */
internal val slides = listOf(
    Slide(
        title = "Consistent photos",
        body = "The guided camera frames every before and after shot the same way.",
        icon = Icons.Filled.CameraAlt,
        colors = listOf(AfterXPrimary, AfterXPrimaryDim),
    ),
    Slide(
        title = "Every patient in one place",
        body = "Patients, albums and documents stay together and sync to the cloud.",
        icon = Icons.Filled.PhotoLibrary,
        colors = listOf(AfterXPrimaryDim, AfterXSuccess),
    ),
    Slide(
        title = "AI Studio",
        body = "Turn album photos into generated images and save them to the album.",
        icon = Icons.Filled.AutoAwesome,
        colors = listOf(AfterXPrimary, AfterXWarning),
    ),
)

/** One slide: its icon on a gradient disc, then title and body. */
@Composable
internal fun SlidePage(slide: Slide) {
    // Arrangement.Center centres the disc and text block vertically within the page height the
    // pager gives each slide.
    Column(
        Modifier.fillMaxSize().padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The slide's colours become a linear gradient drawn in a 160 dp circle, with the 72 dp
        // icon centred on it.
        Box(
            Modifier.size(160.dp).background(Brush.linearGradient(slide.colors), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription leaves the icon out of accessibility; the title below
            // carries the meaning.
            Icon(slide.icon, contentDescription = null, tint = AfterXOnPrimary, modifier = Modifier.size(72.dp))
        }
        Spacer(Modifier.height(36.dp))
        Text(
            slide.title,
            style = MaterialTheme.typography.headlineMedium,
            color = AfterXTextPrimary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            slide.body,
            style = MaterialTheme.typography.bodyLarge,
            color = AfterXTextSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

/** Slides in a pager; Skip or the last slide's button finishes onboarding. */
@Composable
fun OnboardingScreen(onDone: () -> Unit) {
    // The count is read through a lambda and is always 3 here, the size of slides.
    val pager = rememberPagerState(pageCount = { slides.size })
    // The scope belongs to this composition, so a page scroll still running when the screen leaves
    // is cancelled.
    val scope = rememberCoroutineScope()
    // Recomputed from currentPage on each recomposition; lastIndex is 2, so only the third slide
    // counts as last.
    val last = pager.currentPage == slides.lastIndex

    // The system bar insets are applied first, so the 20 dp padding is added inside the status and
    // navigation bars.
    Column(
        Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(20.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            AfterXMark(size = 36.dp)
            // The weighted spacer takes the free width and pushes Skip to the far end, opposite
            // the mark.
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onDone, content = ComposableSingletonsOnboardingScreen.skipLabel)
        }
        // Weight 1f gives the pager the height left over by the header, dots and button, which
        // stay fixed while the slides move.
        HorizontalPager(
            state = pager,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            pageContent = ComposableSingletonsOnboardingScreen.slidePage,
        )
        // Page dots: the current one is wider and in the primary colour.
        Row(Modifier.align(Alignment.CenterHorizontally).padding(vertical = 20.dp)) {
            // One dot per slide; on the first page the widths are 24, 8 and 8 dp, each dot with 4
            // dp on both sides.
            slides.indices.forEach { i ->
                Box(
                    Modifier.padding(horizontal = 4.dp)
                        .height(8.dp)
                        .width(if (i == pager.currentPage) 24.dp else 8.dp)
                        .background(if (i == pager.currentPage) AfterXPrimary else AfterXOutline, CircleShape),
                )
            }
        }
        // The scroll to currentPage + 1 runs only when the page isn't the last, so it never aims
        // past the end. On the last page the tap calls onDone directly.
        PrimaryButton(
            text = if (last) "Get started" else "Next",
            onClick = {
                if (last) onDone() else scope.launch { pager.animateScrollToPage(pager.currentPage + 1) }
            },
        )
    }
}
