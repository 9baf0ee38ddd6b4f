/*
 * Animator listener that waits for the animation to end, then sets the body's height back to
 * WRAP_CONTENT and requests a layout so the body sizes to its content again. Start, cancel and
 * repeat do nothing.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.animation.Animator
import android.view.ViewGroup
import android.widget.LinearLayout

private class BodyCollapseOnEndListener(private val body: LinearLayout) : Animator.AnimatorListener{
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        // Reset back to WRAP_CONTENT.
        body.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        body.requestLayout()
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
