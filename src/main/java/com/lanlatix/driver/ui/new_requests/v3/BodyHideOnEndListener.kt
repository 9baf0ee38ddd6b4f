/*
 * Animator listener that hides the body and its divider only once the animation ends. It then
 * restores the WRAP_CONTENT height so the body measures from its content when it is shown again.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

private class BodyHideOnEndListener(
        private val body: LinearLayout,
        private val divider: View,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit  // nothing needed

    override fun onAnimationEnd(animation: Animator) {
        // Only now does the body disappear from the layout.
        body.visibility = View.GONE
        divider.visibility = View.GONE

        // Restore the WRAP_CONTENT height.
        body.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        body.requestLayout()
    }

    /**
     * A cancelled animation leaves the body and divider visible, with whatever height the
     * animation last set.
     */
    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
