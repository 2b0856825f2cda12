/*
 * Holds the Compose pieces that screens are built from. Each piece fixes sizes, corner radii and
 * colours from the design-system palette, so callers pass only content and callbacks. Buttons and
 * the text field share 14dp corners, buttons share a 52dp height, and cards use 18dp corners.
 * Loading is shown two ways: a spinner (inline in PrimaryButton or centred in LoadingBox) and the
 * shimmer modifier for skeleton shapes. Icons that arrive as path strings are parsed once and
 * scaled when drawn.
 */
package com.solvenex.app.core.designsystem

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Screen title bar: back arrow, title, and an optional menu action. */
@Composable
fun AfterXTopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    onAction: (() -> Unit)? = null,
) {
    Row(modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
        // Without a back action, a 16dp spacer keeps the title off the edge.
        if (onBack != null) IconButton(onClick = onBack) { BackIcon() } else Spacer(Modifier.width(16.dp))
        // weight(1f) gives the title all the width left between the icons, and maxLines = 1 keeps
        // a long title from growing the 56dp bar.
        Text(
            title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge,
            color = AfterXTextPrimary,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
        // With no action the slot stays empty, and the weighted title takes the freed width.
        if (onAction != null) IconButton(onClick = onAction) { MenuIcon() }
    }
}

/** Fills its space with a centred spinner. */
@Composable
fun LoadingBox(modifier: Modifier = Modifier) {
    // Only the width is filled; the height comes from the caller's modifier, otherwise the box is
    // only as tall as the spinner.
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = AfterXPrimary)
    }
}

/**
 * Full-width call to action. While loading, it shows a small spinner in place of the text and is
 * disabled, so a second tap cannot fire onClick until the caller sets loading back to false.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    Button(
        onClick = onClick,
        enabled = enabled && !loading,
        modifier = modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = AfterXPrimary,
            contentColor = AfterXOnPrimary,
            disabledContainerColor = AfterXSurfaceVariant,
            disabledContentColor = AfterXTextTertiary,
        ),
    ) {
        if (loading) CircularProgressIndicator(Modifier.size(20.dp), color = AfterXOnPrimary, strokeWidth = 2.dp)
        else Text(text, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Outlined partner of PrimaryButton, with the same height and corners but no disabled or loading
 * state.
 */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(14.dp),
    ) { Text(text, color = AfterXTextPrimary) }
}

/**
 * Single-line field in the palette colours. A null label, placeholder or leadingIcon becomes a
 * null slot, so no space is kept for it. obscured only changes how the text is shown; the caller
 * still owns value and updates it through onValueChange.
 */
@Composable
fun AfterXTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String? = null,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    leadingIcon: ImageVector? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    obscured: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it, color = AfterXTextTertiary) } },
        leadingIcon = leadingIcon?.let { { Icon(it, contentDescription = null, tint = AfterXTextSecondary) } },
        trailingIcon = trailing,
        singleLine = true,
        visualTransformation = if (obscured) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(14.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AfterXTextPrimary,
            unfocusedTextColor = AfterXTextPrimary,
            focusedBorderColor = AfterXPrimary,
            unfocusedBorderColor = AfterXOutline,
            focusedLabelColor = AfterXPrimary,
            unfocusedLabelColor = AfterXTextSecondary,
            focusedContainerColor = AfterXSurface,
            unfocusedContainerColor = AfterXSurface,
        ),
    )
}

/** The brand mark: a rounded square in the primary colour with the letter X. */
@Composable
fun AfterXMark(size: Dp, modifier: Modifier = Modifier) {
    // The corner radius is a quarter of size, so a 48dp mark gets 12dp corners and the shape keeps
    // its proportions at any size.
    Box(
        modifier.size(size).clip(RoundedCornerShape(size / 4)).background(AfterXPrimary),
        contentAlignment = Alignment.Center,
    ) { Text("X", color = AfterXOnPrimary, fontWeight = FontWeight.Bold) }
}

/** Rounded surface card that sections sit on; [padding] is the inner spacing. */
@Composable
fun PremiumCard(padding: PaddingValues = PaddingValues(16.dp), content: @Composable ColumnScope.() -> Unit) {
    // The background is applied before the padding, so the rounded fill covers the padded area as
    // well as the content.
    Column(
        modifier = Modifier.fillMaxWidth().background(AfterXSurface, RoundedCornerShape(18.dp)).padding(padding),
        content = content,
    )
}

/** Draws SVG path data (a 24x24 viewport, as the backend's svg_path icons use) in the primary colour. */
@Composable
fun SvgIcon(svgPath: String, modifier: Modifier = Modifier) {
    // Parsing is remembered per path string, so it runs once and not on every frame. Malformed
    // path data gives null instead of throwing, and the canvas then draws nothing.
    val path = remember(svgPath) { runCatching { PathParser().parsePathString(svgPath).toPath() }.getOrNull() }
    Canvas(modifier) {
        // Path coordinates are in a 24x24 space. Scaling by the smaller side divided by 24, around
        // the top-left corner, fits the path to the canvas: a 48x36 canvas scales by 1.5 and draws
        // a 36-unit icon in its left part.
        if (path != null) scale(size.minDimension / 24f, pivot = androidx.compose.ui.geometry.Offset.Zero) {
            drawPath(path, AfterXPrimary)
        }
    }
}

/** clickable without the ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // composed gives each element its own remembered interaction source; indication = null removes
    // the ripple but keeps the click handling.
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/** Loading skeleton: a surface tint that pulses. */
fun Modifier.shimmer(shape: Shape): Modifier = composed {
    // Alpha moves linearly from 0.35 to 0.8 over 900ms and then back again, so one full pulse
    // takes 1.8s.
    val alpha by rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0.35f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmerAlpha",
    )
    // Clipping comes first so the tinted background takes the given shape.
    clip(shape).background(AfterXSurfaceVariant.copy(alpha = alpha))
}
