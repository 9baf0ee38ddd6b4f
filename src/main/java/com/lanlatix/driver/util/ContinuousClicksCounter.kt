package com.lanlatix.driver.util

import android.os.SystemClock

/**
 * Counts quick consecutive clicks: [requiredClicks] clicks, each within [maxIntervalMs] of the
 * previous one, make a success. A slower click fails the series and starts a new one.
 */
class ContinuousClicksHandler(private val requiredClicks: Int, private val maxIntervalMs: Long) {

    interface ContinuousClicksCallback {
        fun onContinuousClicksSuccessful()

        fun onContinuousClicksFailed()
    }

    private var callback: ContinuousClicksCallback? = null
    private var clickCount = 0
    private var lastClickAt = 0L

    fun registerCallback(callback: ContinuousClicksCallback) {
        this.callback = callback
    }

    fun click() {
        val now = SystemClock.elapsedRealtime()
        if (clickCount > 0 && now - lastClickAt > maxIntervalMs) {
            callback?.onContinuousClicksFailed()
            clickCount = 0
        }
        lastClickAt = now
        clickCount++
        if (clickCount >= requiredClicks) {
            clickCount = 0
            callback?.onContinuousClicksSuccessful()
        }
    }
}
