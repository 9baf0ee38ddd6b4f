/*
 * Builds a rectangular outline that keeps the full height but only a fraction of the width, so
 * clipping to it shows just that part of the content.
 */
package com.lanlatix.driver.features.rating.presentation.widget

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Internal shape for clipping rectangle based on fraction
 */
internal class ClippingRectShape(private val fillWidthFraction: Float) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // Width scales by the fraction, and values outside 0..1 are not clamped. For example, a 40
        // by 40 px box with 0.5 gives a 20 by 40 rect at the top-left. layoutDirection is ignored,
        // so the rect always starts at the left edge.
        val clippedRect = Rect(
            offset = Offset.Zero,
            size = Size(
                width = size.width * fillWidthFraction,
                height = size.height
            )
        )
        return Outline.Rectangle(clippedRect)
    }
}
