package com.lanlatix.driver.lifecycle

import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lanlatix.driver.util.isKeyboardOpen

/**
 * Tells [callback] when the soft keyboard of [activity] opens (true) or closes (false). It starts
 * listening when created and stops when the activity pauses.
 */
class KeyboardEventListener(
    private val activity: ComponentActivity,
    private val callback: (isOpen: Boolean) -> Unit
) : DefaultLifecycleObserver {

    private val rootView: View? = activity.window?.decorView?.rootView
    private var lastState: Boolean? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val isOpen = isKeyboardOpen(activity)
        if (isOpen != lastState) {
            lastState = isOpen
            callback(isOpen)
        }
    }

    init {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        activity.lifecycle.addObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        activity.lifecycle.removeObserver(this)
    }

}
