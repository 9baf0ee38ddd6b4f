/*
 * Counts down a booking's reimbursement time in one-second ticks, writing the formatted remaining
 * time plus a fixed label into the card's timer view. When it ends it notifies the adapter's
 * listener. For a confirm popup it clears the saved timeout and then reports completion; otherwise
 * it asks for the booking to be removed.
 */
package com.lanlatix.driver.adapter

import android.os.CountDownTimer
import com.lanlatix.driver.R
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.TimestampUtils

class ReimburseCountDownTimer(
    millisInFuture: Long,
    private val adapter: BookingListAdapter,
    private val holder: BookingListAdapter.NewBookingCardViewHolder,
    private val isTimerConfirmPopup: Boolean,
    private val bookingModel: BookingModel
) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val text =
            TimestampUtils.convertMilliSecondsToHourMinuteSecond(
                adapter.context,
                millisUntilFinished
            ) + " " + adapter.context.getString(R.string.txt_reimbursement_timer_countdown)
        holder.tvReimburseTimer.text = text
    }

    override fun onFinish() {
        if (isTimerConfirmPopup) {
            // Passing null clears the stored timeout before completion is reported, in that order.
            adapter.onBookingItemListener.onSaveBookingConfirmPopupReimbursementTimeOutAt(
                bookingModel.id, null
            )
            adapter.onBookingItemListener.onConfirmPopupReimburseComplete(bookingModel)
        } else {
            adapter.onBookingItemListener.onRemoveBooking(bookingModel)
        }
    }
}
