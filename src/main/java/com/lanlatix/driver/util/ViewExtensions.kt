package com.lanlatix.driver.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Converts density-independent pixels to pixels for this context's display.
 */
fun Context.convertDpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

@JvmName("convertDpToPxOf")
fun convertDpToPx(context: Context, dp: Float): Float = context.convertDpToPx(dp)

/**
 * While pressed the view is drawn at half opacity, so a tap shows on views without a ripple. The
 * touch is not consumed, so click listeners still run.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.applyPressedViewAlpha() {
    setOnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> view.alpha = 0.5f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1f
        }
        false
    }
}

fun Array<out View>.applyPressedViewAlpha() {
    forEach { it.applyPressedViewAlpha() }
}
