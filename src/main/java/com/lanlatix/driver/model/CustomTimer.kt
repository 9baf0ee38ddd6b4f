package com.lanlatix.driver.model

import java.util.Timer

/**
 * The one Timer the chat-waiting countdown runs on. A cancelled Timer cannot be scheduled again,
 * so cancelTimer drops it and the next getInstance makes a new one.
 */
object CustomTimer {
    private var timer: Timer? = null

    @Synchronized
    fun getInstance(): Timer = timer ?: Timer().also { timer = it }

    @Synchronized
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }
}
