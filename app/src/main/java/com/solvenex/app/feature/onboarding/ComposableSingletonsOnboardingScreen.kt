package com.solvenex.app.feature.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solvenex.app.core.designsystem.AfterXTextSecondary

/**
 * The pager's page count must not exceed slides.size, or slides[page] throws.
 */
internal object ComposableSingletonsOnboardingScreen {
    /** Pager page content: one onboarding slide per page. */
    val slidePage: @Composable PagerScope.(Int) -> Unit = { page ->
        SlidePage(slides[page])
    }

    /** Label of the skip button. */
    val skipLabel: @Composable RowScope.() -> Unit = {
        Text("Skip", color = AfterXTextSecondary)
    }
}
