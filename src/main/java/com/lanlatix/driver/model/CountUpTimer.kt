package com.lanlatix.driver.model

import android.os.CountDownTimer

/**
 * A timer that counts up from timeStart (ms), ticking every second. It is a CountDownTimer that
 * never runs out, so it can be kept and cancelled with the countdown timers. The end time is the
 * clock plus the duration, so half of Long.MAX_VALUE leaves room for that sum.
 */
abstract class CountUpTimer(private val timeStart: Long) : CountDownTimer(DURATION, 1000L) {

    /** Receives the time counted so far: timeStart plus the time the timer has run. */
    abstract fun onTickUp(millisUntilFinished: Long)

    override fun onTick(millisUntilFinished: Long) {
        onTickUp(timeStart + (DURATION - millisUntilFinished))
    }

    private companion object {
        const val DURATION = Long.MAX_VALUE / 2
    }
}
