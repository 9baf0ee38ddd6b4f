package com.lanlatix.driver.ui.util

/**
 * The side of its anchor on which a map tooltip is drawn.
 */
enum class TooltipPosition {
    TOP, BOTTOM, LEFT, RIGHT
}
