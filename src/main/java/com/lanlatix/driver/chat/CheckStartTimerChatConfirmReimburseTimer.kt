/*
 * Counts down in one-second ticks and, when the time is up, closes the message screen on the UI
 * thread as if Back were pressed.
 */
package com.lanlatix.driver.chat

import android.os.CountDownTimer

class CheckStartTimerChatConfirmReimburseTimer(
    millisInFuture: Long,
    private val activity: MessageActivity
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Nothing to do on each tick.
    }

    override fun onFinish() {
        activity.runOnUiThread {
            activity.onBackPressed()
        }
    }
}
