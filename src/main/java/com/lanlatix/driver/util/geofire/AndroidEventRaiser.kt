package com.lanlatix.driver.util.geofire

import android.os.Handler
import android.os.Looper

/**
 * Runs callbacks on the Android main thread.
 */
class AndroidEventRaiser : EventRaiser {

    private val mainThreadHandler = Handler(Looper.getMainLooper())

    override fun raiseEvent(r: Runnable) {
        mainThreadHandler.post(r)
    }
}
