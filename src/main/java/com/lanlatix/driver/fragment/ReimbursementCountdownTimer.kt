/*
 * Counts down the reimbursement window once per second into the fragment's tvTimer view, building
 * the minute, second and "left" text. On finish it asks the host BookingManagerActivity to show
 * its finish popup.
 */
package com.lanlatix.driver.fragment

import android.os.CountDownTimer

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity

class ReimbursementCountdownTimer(millisInFuture: Long, private val fragment: ReimbursementFragment) :
    CountDownTimer(millisInFuture, 1000) {
    /**
     * The as? cast makes the finish step do nothing when the activity is null or of another type.
     */
    override fun onFinish() {
        (fragment.activity as? BookingManagerActivity)?.showFinishPopupAfterTimeout()
    }

    override fun onTick(millisUntilFinished: Long) {
        val second = millisUntilFinished / 1000
        val minute = second / 60
        val minuteString = if (minute > 0) {
            fragment.getString(
                R.string.txt_time_in_minutes,
                minute
            ) + " "
        } else ""

        val secondString = fragment.getString(
            R.string.txt_time_in_seconds,
            second % 60
        ) + " "

        val finalTime = minuteString + secondString + fragment.getString(R.string.txt_left)
        fragment.binding.tvTimer.text = finalTime
    }
}
