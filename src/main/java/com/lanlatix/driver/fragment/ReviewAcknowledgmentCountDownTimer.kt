/*
 * Counts down the acknowledgement window for a review booking, rewriting the acknowledge button's
 * label once per second with the whole seconds remaining. On finish it fills the same template
 * with "0", because the last tick can fire before zero is reached. Both steps are skipped once the
 * fragment is no longer alive.
 */
package com.lanlatix.driver.fragment

import android.os.CountDownTimer
import com.lanlatix.driver.R
import com.lanlatix.driver.util.extensions.StringUtils

/**
 * Review booking acknowledgment countdown timer.
 * Updates the acknowledge button label every second and shows zero on finish.
 */
internal class ReviewAcknowledgmentCountDownTimer(
    millisInFuture: Long,
    private val fragment: NewBookingDetailsFragment,
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        if (fragment.isFragmentAlive()) {
            // Integer division truncates, so 2500 ms left shows as "2".
            val secs = (millisUntilFinished / 1000).toString()
            val text =
                String.format(
                    fragment.getString(R.string.txt_acknowledge_with_timer),
                    secs,
                )
            fragment.btnAcceptBooking?.text = StringUtils.toSpanned(text)
        }
    }

    override fun onFinish() {
        if (fragment.isFragmentAlive()) {
            val text =
                String.format(
                    fragment.getString(R.string.txt_acknowledge_with_timer),
                    "0",
                )
            fragment.btnAcceptBooking?.text = StringUtils.toSpanned(text)
        }
    }
}
