/*
 * Waits out a penalty period in one-second ticks without acting on any tick, then dismisses the
 * given cancel-booking dialog if it is still showing.
 */
package com.lanlatix.driver.fragment

import android.app.Activity
import android.os.CountDownTimer
import com.lanlatix.driver.dialog.CommonDialog

/**
 * Driver penalty countdown timer.
 * Dismisses the cancel booking dialog when the penalty countdown ends.
 */
internal class DriverPenaltyCountDownTimer(
    millisInFuture: Long,
    private val fragment: NewBookingDetailsFragment,
    private val cancelBookingDialog: CommonDialog?,
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // No-op
    }

    /**
     * A detached fragment has a null context, so the safe cast skips the dismissal. A finishing
     * activity is skipped as well.
     */
    override fun onFinish() {
        (fragment.context as? Activity)?.let { act ->
            if (!act.isFinishing) {
                if (cancelBookingDialog != null && cancelBookingDialog.isShowing) {
                    cancelBookingDialog.dismiss()
                }
            }
        }
    }
}
