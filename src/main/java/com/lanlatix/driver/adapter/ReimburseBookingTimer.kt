/*
 * Shows a reimbursement countdown on a booking card as converted hour-minute-second text followed
 * by a localized label. On expiry, the isTimerConfirmPopup flag picks the path. It either reports
 * a null timeout and then confirm-popup completion for the booking, or asks the listener to remove
 * the booking.
 */
package com.lanlatix.driver.adapter

import android.os.CountDownTimer
import com.lanlatix.driver.R
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.TimestampUtils

class ReimburseBookingTimer(
    private val timeExpires: Long,
    private val adapter: BookingListAdapterV2,
    private val holder: BookingListAdapterV2.NewBookingCardViewHolder,
    private val isTimerConfirmPopup: Boolean,
    private val bookingModel: BookingModel,
    countDownInterval: Long
) : CountDownTimer(timeExpires, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        val convertTime = TimestampUtils.convertMilliSecondsToHourMinuteSecond(
            adapter.mContext, millisUntilFinished
        )

        // The converted time comes first and the label second, joined by one space.
        val formattedText = "$convertTime ${adapter.mContext.getString(R.string.txt_reimbursement_timer_countdown)}"

        holder.tvReimburseTimer.text = formattedText
    }

    override fun onFinish() {
        if (isTimerConfirmPopup) {
            // Sends a null timeout for this booking id before the completion call, in that order.
            // What null means is left to the listener.
            adapter.onBookingItemListener.onSaveBookingConfirmPopupReimbursementTimeOutAt(
                bookingId = bookingModel.id, reimbursementTimeOutAt = null
            )
            adapter.onBookingItemListener.onConfirmPopupReimburseComplete(bookingModel)
        } else {
            adapter.onBookingItemListener.onRemoveBooking(bookingModel)
        }
    }
}
