package com.lanlatix.driver.util

import android.app.Activity
import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Blocks screenshots and screen recording of the app's windows with the secure window flag, and
 * lifts the block again where the app allows it.
 */
object ScreenshotUtil {

    fun prevent(activity: Activity?) {
        activity?.window?.let { secure(it) }
    }

    fun prevent(dialog: Dialog?) {
        dialog?.window?.let { secure(it) }
    }

    /**
     * A dialog fragment whose dialog exists protects that dialog's window; any other fragment
     * protects the window of its activity.
     */
    fun prevent(fragment: Fragment?) {
        val dialog = (fragment as? DialogFragment)?.dialog
        if (dialog != null) {
            prevent(dialog)
        } else {
            prevent(fragment?.activity)
        }
    }

    fun allow(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun secure(window: Window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }
}
