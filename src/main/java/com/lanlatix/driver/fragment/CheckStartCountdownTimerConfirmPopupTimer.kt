/*
 * Counts down the confirm popup once per second into the fragment's tvTimer view. When it ends, it
 * sets the booking's confirm-popup timeout to null and calls checkPodToNextScreen.
 */
package com.lanlatix.driver.fragment

import android.os.CountDownTimer

import com.lanlatix.driver.R

class CheckStartCountdownTimerConfirmPopupTimer(
    millisInFuture: Long,
    private val fragment: ReimbursementFragment,
) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        fragment.reimbursementViewModel.setConfirmPopupReimburseTimeoutAt(
            fragment.mBookingModel!!.id.toString(),
            null,
        )
        fragment.checkPodToNextScreen()
    }

    override fun onTick(millisUntilFinished: Long) {
        val second = millisUntilFinished / 1000
        val minute = second / 60
        // The minute part appears only from 60 seconds up, while seconds are always shown modulo
        // 60. For example, 125 s left gives 2 minutes and 5 seconds, followed by the "left" text.
        val minuteString = if (minute > 0) {
            fragment.getString(
                R.string.txt_time_in_minutes,
                minute,
            ) + " "
        } else {
            ""
        }
        val secondString = fragment.getString(
            R.string.txt_time_in_seconds,
            second % 60,
        ) + " "
        val finalTime = minuteString + secondString + fragment.getString(R.string.txt_left)
        fragment.binding.tvTimer.text = finalTime
    }
}
