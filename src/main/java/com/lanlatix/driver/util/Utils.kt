package com.lanlatix.driver.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object Utils {

    /**
     * Hides the soft keyboard of the activity behind [context]; any other context has no window
     * and nothing happens.
     */
    fun hideKeyboard(context: Context) {
        var current: Context? = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        (current as? Activity)?.hideKeyboard()
    }
}
