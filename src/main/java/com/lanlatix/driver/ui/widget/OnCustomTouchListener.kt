package com.lanlatix.driver.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Turns touches on a view into a single tap or a swipe to the right for [gestureListener].
 */
class OnCustomTouchListener(context: Context, private val gestureListener: OnGestureListener) : View.OnTouchListener {

    interface OnGestureListener {
        fun onSwipeRight(distanceX: Float)

        fun onSingleClick()
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            gestureListener.onSingleClick()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val distanceX = e2.x - start.x
            val distanceY = e2.y - start.y
            // Mostly horizontal, far and fast enough, and to the right.
            if (abs(distanceX) > abs(distanceY) && distanceX > SWIPE_DISTANCE_THRESHOLD &&
                abs(velocityX) > SWIPE_VELOCITY_THRESHOLD
            ) {
                gestureListener.onSwipeRight(distanceX)
                return true
            }
            return false
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    companion object {
        private const val SWIPE_DISTANCE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
