/*
 * Sets SignFragment's tvSignCustomerName view to GONE when the listened animation ends, so it
 * stops taking layout space; start and repeat do nothing.
 */
package com.lanlatix.driver.fragment

import android.view.View
import android.view.animation.Animation

class HideCustomerNameTextListener(private val fragment: SignFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.tvSignCustomerName.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
