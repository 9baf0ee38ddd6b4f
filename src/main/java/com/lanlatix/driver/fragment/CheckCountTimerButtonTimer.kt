/*
 * Runs a once-per-second countdown on a dialog's negative button. Each tick relabels the button
 * with the report text and the time left, in a gray color with the third argument false. On
 * finish, the booking's report timeout is set to null and the button gets the report-problem title
 * in white.
 */
package com.lanlatix.driver.fragment

import android.os.CountDownTimer

import com.lanlatix.driver.R
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2

class CheckCountTimerButtonTimer(// count time report button
    millisInFuture: Long, private val fragment: ReimbursementFragment,
    private val popup: LanlatixCustomDialogV2
) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        fragment.reimbursementViewModel.setReimbursementTimeoutAt(
            fragment.mBookingModel!!.id.toString(), null
        )
        val title: String = fragment.getString(R.string.txt_report_problem)
        popup.setNegativeTextButton(
            title, R.color.button_white_color
        )
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates: with 90500 ms left this gives 90 seconds and 1 minute, so
        // only the minute form is shown. Seconds appear only once less than a minute remains.
        val second = millisUntilFinished / 1000
        val minute = second / 60
        val secondText: String = if (minute > 0) {
            String.format(fragment.getString(R.string.txt_time_in_minutes), minute)
        } else {
            String.format(fragment.getString(R.string.txt_time_in_seconds), second % 60)
        }
        val reportTimer: String = fragment.getString(R.string.txt_report) + " (" + secondText + ")"
        popup.setNegativeTextButton(
            reportTimer, R.color.gray_282828_30opacity,
            false
        )
    }
}
