/*
 * Draws Compose overlays for the camera preview: a thirds grid, a face-and-shoulders outline, a
 * level line and a tilt badge. FramingGuide and GhostSilhouette both call drawFace and differ only
 * in colour and stroke width, so any geometry change there affects both. LevelIndicator and
 * TiltBadge both choose their colours from DeviceTilt.isLevel(). LevelIndicator also tilts its
 * inner line by tilt.roll.
 */
package com.solvenex.app.feature.camera

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.dp
import com.solvenex.app.core.designsystem.AfterXPrimary
import com.solvenex.app.core.designsystem.AfterXSuccess
import com.solvenex.app.core.designsystem.AfterXWarning

// =============================================================================
//  Framing / composition overlays drawn over the camera preview.
//
//  drawFace() holds the face geometry shared by FramingGuide and
//  GhostSilhouette; the horizontal offset depends on the face-angle slug.
// =============================================================================

@Composable
fun RuleOfThirdsGrid(
    modifier: Modifier = Modifier,
    color: Color = Color.White.copy(alpha = 0.25f),
) {
    Canvas(modifier = modifier) {
        val w = size.width
        val h = size.height

        // Vertical thirds
        for (i in 1..2) {
            // With i = 1 and 2 this gives x = w/3 and 2w/3 (300 and 600 for w = 900). The canvas
            // edges are never drawn.
            val x = w * i / 3f
            drawLine(
                color = color,
                start = Offset(x, 0f),
                end   = Offset(x, h),
                strokeWidth = 1f,
            )
        }
        // Horizontal thirds
        for (i in 1..2) {
            val y = h * i / 3f
            drawLine(
                color = color,
                start = Offset(0f, y),
                end   = Offset(w, y),
                strokeWidth = 1f,
            )
        }
    }
}

// ─── Shared drawing helper ────────────────────────────────────────────────────

/**
 * Draws a stylised head outline (oval, shoulder arc, brow and nose hints)
 * sized relative to the canvas and shifted horizontally by [slug].
 * Designed for stroke-only rendering — uses [stroke] param to control weight.
 */
private fun DrawScope.drawFace(
    slug: String?,
    color: Color,
    stroke: Stroke,
) {
    val cW = size.width
    val cH = size.height

    // Sizes and position are fractions of the canvas. For a 1000×2000 canvas the oval is 520×920
    // and centred at (500, 840), so it spans y 380 to 1300 and leaves room below for the
    // shoulders.
    val faceW = cW * 0.52f
    val faceH = cH * 0.46f
    val cx    = cW / 2f
    val cy    = cH * 0.42f

    // Angled faces shift the oval horizontally; side profiles are also narrower.
    val shift = when (slug) {
        "right-three-quarter-face" -> cW * 0.08f
        "right-side-face"          -> cW * 0.14f
        "left-three-quarter-face"  -> -cW * 0.08f
        "left-side-face"           -> -cW * 0.14f
        else                       -> 0f
    }
    // Only the two side profiles are narrowed, to 70% (520 becomes 364). Three-quarter faces, null
    // and any unknown slug keep the full width. Null and unknown slugs also get no shift.
    val faceWAdj = if (slug == "left-side-face" || slug == "right-side-face") faceW * 0.7f else faceW

    // The oval, brow and nose all use fx. The shoulders use cx, so they stay centred while the
    // head moves: for "right-side-face" on a 1000-wide canvas, fx is 640 and cx stays 500.
    val fx = cx + shift

    // Face oval
    drawOval(
        color    = color,
        topLeft  = Offset(fx - faceWAdj / 2, cy - faceH / 2),
        size     = Size(faceWAdj, faceH),
        style    = stroke,
    )

    // Shoulder arc, centred on the canvas
    val shoulderPath = Path().apply {
        // The end points sit at 95% height and the control points are higher up at sy, so the
        // curve bows up toward the head. In the 1000×2000 example sy is 1438, 138 below the oval's
        // bottom, and the curve runs between x 160 and 840.
        val sy  = cy + faceH * 0.65f
        val sw  = cW * 0.34f
        val by  = cH * 0.95f
        moveTo(cx - sw, by)
        cubicTo(
            cx - cW * 0.3f, sy,
            cx + cW * 0.3f, sy,
            cx + sw,        by,
        )
    }
    drawPath(path = shoulderPath, color = color, style = stroke)

    // Brow hint (small horizontal line above eyes)
    val eyeY = cy - faceH * 0.08f
    // The brow spans 1.1 × faceWAdj, so it overhangs the oval by 5% on each side. The nose line
    // below runs the full oval height at fx. Both scale the incoming alpha by 0.7, so the caller's
    // transparency carries through.
    drawLine(
        color       = color.copy(alpha = color.alpha * 0.7f),
        start       = Offset(fx - faceWAdj * 0.55f, eyeY),
        end         = Offset(fx + faceWAdj * 0.55f, eyeY),
        strokeWidth = 2f,
    )
    // Center nose hint
    drawLine(
        color       = color.copy(alpha = color.alpha * 0.7f),
        start       = Offset(fx, cy - faceH / 2),
        end         = Offset(fx, cy + faceH / 2),
        strokeWidth = 2f,
    )
}

// ─── Public composables ───────────────────────────────────────────────────────

@Composable
fun FramingGuide(
    angleSlug: String?,
    modifier: Modifier = Modifier,
    color: Color = Color.White.copy(alpha = 0.6f),
) {
    Canvas(modifier = modifier) {
        // A new Stroke is built on each draw. Its 3 px width is half the ghost's.
        drawFace(slug = angleSlug, color = color, stroke = Stroke(width = 3f))
    }
}

@Composable
fun GhostSilhouette(
    angleSlug: String?,
    alpha: Float,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier) {
        // The caller's alpha replaces the alpha of AfterXPrimary. The hint lines therefore end up
        // at 0.7 × alpha.
        drawFace(
            slug   = angleSlug,
            color  = AfterXPrimary.copy(alpha = alpha),
            stroke = Stroke(width = 6f),
        )
    }
}

// ─── Level indicator ─────────────────────────────────────────────────────────

@Composable
fun LevelIndicator(tilt: DeviceTilt, modifier: Modifier = Modifier) {
    // The colour animates between the success colour and near-white whenever isLevel() flips. It
    // is read inside the Canvas, so the line redraws as the animation runs.
    val levelColor by animateColorAsState(targetValue = if (tilt.isLevel()) AfterXSuccess else Color.White.copy(alpha = 0.85f), label = "level")
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxWidth().height(40.dp)) {
            val w = size.width; val h = size.height; val midY = h / 2f
            // This dim reference line, from 30% to 70% of the width, is never rotated and serves
            // as the fixed horizon.
            drawLine(color = Color.White.copy(alpha = 0.3f), start = Offset(w * 0.3f, midY), end = Offset(w * 0.7f, midY), strokeWidth = 2f)
            // tilt.roll is used directly as degrees around the centre point. The shorter 32% to
            // 68% line and its dot tilt against the fixed line, so a roll of 5 turns them 5°
            // clockwise.
            rotate(degrees = tilt.roll, pivot = Offset(w / 2f, midY)) {
                drawLine(color = levelColor, start = Offset(w * 0.32f, midY), end = Offset(w * 0.68f, midY), strokeWidth = 4f)
                drawCircle(color = levelColor, radius = 6f, center = Offset(w / 2f, midY))
            }
        }
    }
}

// ─── Tilt badge ──────────────────────────────────────────────────────────────

@Composable
fun TiltBadge(tilt: DeviceTilt, modifier: Modifier = Modifier) {
    val isLevel = tilt.isLevel()
    val badgeColor = if (isLevel) AfterXSuccess else AfterXWarning
    // The background is applied before the padding, so the padding sits inside the rounded dark
    // panel.
    Box(modifier = modifier.background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(10.dp)).padding(horizontal = 10.dp, vertical = 6.dp), contentAlignment = Alignment.CenterStart) {
        // The Box children overlap at CenterStart, so this 8 dp dot sits under the start of the
        // text.
        Box(modifier = Modifier.size(8.dp).background(badgeColor, CircleShape), contentAlignment = Alignment.Center) {}
        // The leading spaces push the words past the overlapping dot. The tilt shows the absolute
        // roll truncated toward zero, so a roll of -3.7 reads "Tilt 3°".
        Text(text = if (isLevel) "   Level" else "   Tilt ${Math.abs(tilt.roll).toInt()}°", color = badgeColor, style = MaterialTheme.typography.labelMedium)
    }
}
