/*
 * Counts down the window a driver has to accept an assigned booking, ticking once per second.
 * While the fragment is alive and the no-longer-available popup is not showing, each tick passes
 * the remaining time to the view model and rewrites the status label and accept button in whole
 * seconds. On finish the booking is expired and a timeout is tracked, unless an accept call is
 * still pending.
 */
package com.lanlatix.driver.fragment

import android.os.CountDownTimer
import com.lanlatix.driver.R
import com.lanlatix.driver.util.tracking.DataTrackingHelper

/**
 * Assignment accept countdown timer.
 * Updates the countdown labels every second and expires the booking on finish.
 */
internal class AssignBookingCountDownTimer(
    millisInFuture: Long,
    private val fragment: NewBookingDetailsFragment,
) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // The `!= true` check treats a null popup the same as a hidden one.
        if (fragment.isFragmentAlive() && fragment.popupBookingNoLongerAvailable?.isShowing != true) {
            fragment.viewModel.updateTickTime(millisUntilFinished)
            // Integer division truncates, so 4999 ms left shows as "4".
            val secs = (millisUntilFinished / 1000).toString()
            fragment.tvStatus?.text = secs + fragment.getString(R.string.booking_item_lbl_sec)
            val acceptLabel =
                fragment.getString(
                    R.string.txt_accept_booking_with_countdown_yellow,
                    secs,
                )
            fragment.btnPositive?.text = fragment.getTextSpanned(acceptLabel)
        }
    }

    override fun onFinish() {
        // The collectors clear isPendingCallingAcceptAPI when the request ends, so a timeout
        // during an in-flight accept does not expire the booking.
        if (fragment.isFragmentAlive() && !fragment.isPendingCallingAcceptAPI) {
            fragment.onBookingNoLongerAvailable(true)
            fragment.context?.let {
                // A missing driver id is sent as the text "null", because toString is called on
                // the nullable id.
                DataTrackingHelper.trackBookingAcceptanceData(
                    it,
                    fragment.mBookingModel?.id,
                    fragment.driverModel?.id.toString(),
                    "assigned_timeout",
                )
            }
        }
    }
}
