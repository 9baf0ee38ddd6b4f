/*
 * Sets SignFragment's etSignCustomerName view to GONE when the listened animation ends, so it
 * stops taking layout space; start and repeat do nothing.
 */
package com.lanlatix.driver.fragment

import android.view.View
import android.view.animation.Animation

class HideCustomerNameEditListener(private val fragment: SignFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.etSignCustomerName.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
