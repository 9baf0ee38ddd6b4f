package com.lanlatix.driver.util

/**
 * Detects the device being shaken; [Listener.hearShake] is told of each shake.
 */
class ShakeDetector(private val listener: Listener) {

    interface Listener {
        fun hearShake()
    }
}
