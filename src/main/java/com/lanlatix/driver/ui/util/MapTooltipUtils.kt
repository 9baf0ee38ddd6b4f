/*
 * Geometry helpers for placing a tooltip next to a point on a map view. getCenterRect shrinks the
 * map's rectangle by the room a tooltip needs on each side. getPossiblePosition compares a point
 * with such a rectangle to list the sides a tooltip could take. getTrailingTextAnchor turns a side
 * into a pair of anchor fractions.
 */
package com.lanlatix.driver.ui.util

import android.content.Context
import android.graphics.Point
import android.graphics.Rect

import com.lanlatix.driver.util.convertDpToPx

object MapTooltipUtils {
    fun getCenterRect(
        context: Context,
        currentTooltipPosition: TooltipPosition,
        mapRect: Rect,
        tooltipHeight: Float,
        tooltipWidth: Float,
        scrollY: Int,
    ): Rect {
        val PADDING_BUFFER = convertDpToPx(context, 10.0f)
        // The side named by the position is inset by padding plus the tooltip's full size, the two
        // perpendicular sides by half its size, and the opposite side by padding alone. Example: a
        // map of (0,0,1000,800) with 30 px padding and a 200x100 tooltip at LEFT gives (230, 50,
        // 970, 750) before scrollY.
        val left = when (currentTooltipPosition) {
            TooltipPosition.LEFT -> PADDING_BUFFER + tooltipWidth
            TooltipPosition.TOP, TooltipPosition.BOTTOM -> tooltipWidth / 2
            else -> convertDpToPx(context, 10.0f)
        }
        val right = when (currentTooltipPosition) {
            TooltipPosition.RIGHT -> tooltipWidth + PADDING_BUFFER
            TooltipPosition.TOP, TooltipPosition.BOTTOM -> tooltipWidth / 2
            else -> PADDING_BUFFER
        }
        val top = when (currentTooltipPosition) {
            TooltipPosition.TOP -> PADDING_BUFFER + tooltipHeight
            TooltipPosition.LEFT, TooltipPosition.RIGHT -> tooltipHeight / 2
            else -> PADDING_BUFFER
        }
        val bottom = when (currentTooltipPosition) {
            TooltipPosition.BOTTOM -> PADDING_BUFFER + tooltipHeight
            TooltipPosition.LEFT, TooltipPosition.RIGHT -> tooltipHeight / 2
            else -> PADDING_BUFFER
        }
        // scrollY is added to both top and bottom, moving the rectangle down by that many pixels
        // without changing its height.
        return Rect(
            mapRect.left + left.toInt(),
            mapRect.top + top.toInt() + scrollY,
            mapRect.right - right.toInt(),
            mapRect.bottom - bottom.toInt() + scrollY
        )
    }

    fun getTrailingTextAnchor(trailingTextPosition: TooltipPosition): Pair<Float, Float> {
        // The when has no else branch, so adding a TooltipPosition value stops this from compiling
        // until the new value is mapped.
        return when (trailingTextPosition) {
            TooltipPosition.TOP -> Pair(0.5f, 1f)
            TooltipPosition.BOTTOM -> Pair(0.5f, 0f)
            TooltipPosition.RIGHT -> Pair(0f, 0.5f)
            TooltipPosition.LEFT -> Pair(1f, 0.5f)
        }
    }

    fun getPossiblePosition(point: Point, centerRect: Rect): ArrayList<TooltipPosition> {
        // Points are sorted into the nine regions around centerRect. A corner region offers two
        // sides and an edge band offers one side pointing back toward the rectangle. A point
        // inside the rectangle or on its border falls to else and gets all four. Example: a point
        // above and left of the rectangle gets BOTTOM, then RIGHT.
        return when {
            point.x < centerRect.left && point.y < centerRect.top -> arrayListOf(
                TooltipPosition.BOTTOM,
                TooltipPosition.RIGHT
            )

            point.x >= centerRect.left && point.x <= centerRect.right && point.y < centerRect.top -> arrayListOf(
                TooltipPosition.BOTTOM
            )

            point.x > centerRect.right && point.y < centerRect.top -> arrayListOf(
                TooltipPosition.BOTTOM,
                TooltipPosition.LEFT
            )

            point.y >= centerRect.top && point.y <= centerRect.bottom && point.x > centerRect.right -> arrayListOf(
                TooltipPosition.LEFT
            )

            point.x < centerRect.left && point.y > centerRect.bottom -> arrayListOf(
                TooltipPosition.TOP,
                TooltipPosition.RIGHT
            )

            point.x >= centerRect.left && point.x <= centerRect.right && point.y > centerRect.bottom -> arrayListOf(
                TooltipPosition.TOP
            )

            point.x > centerRect.right && point.y > centerRect.bottom -> arrayListOf(
                TooltipPosition.TOP,
                TooltipPosition.LEFT
            )

            point.y >= centerRect.top && point.y <= centerRect.bottom && point.x < centerRect.left -> arrayListOf(
                TooltipPosition.RIGHT
            )

            else -> arrayListOf(
                TooltipPosition.TOP,
                TooltipPosition.BOTTOM,
                TooltipPosition.LEFT,
                TooltipPosition.RIGHT
            )
        }
    }
}
