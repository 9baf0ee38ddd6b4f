package com.lanlatix.driver.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager whose swiping can be switched off; pages can still be changed in code or by the tabs.
 */
class LockableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var isSwipeLocked = false

    fun setSwipeLocked(isSwipeLocked: Boolean) {
        this.isSwipeLocked = isSwipeLocked
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        !isSwipeLocked && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        !isSwipeLocked && super.onTouchEvent(ev)
}
