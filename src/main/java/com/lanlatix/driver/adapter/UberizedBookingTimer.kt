/*
 * Shows the seconds left on a booking card, followed by a localized seconds label. It removes the
 * booking through the adapter's listener once the countdown ends.
 */
package com.lanlatix.driver.adapter

import android.os.CountDownTimer
import com.lanlatix.driver.R
import com.lanlatix.driver.model.BookingModel

class UberizedBookingTimer(
    private val timeExpires: Long,
    private val adapter: BookingListAdapterV2,
    private val holder: BookingListAdapterV2.NewBookingCardViewHolder,
    private val bookingModel: BookingModel,
    countDownInterval: Long
) : CountDownTimer(timeExpires, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Truncating division: 2500 ms left renders as 2 followed by the label.
        val sec = "${millisUntilFinished / 1000}${adapter.mContext.getString(R.string.booking_item_lbl_sec)}"
        holder.tvTimerCountdown.text = sec
    }

    override fun onFinish() {
        adapter.onBookingItemListener.onRemoveBooking(bookingModel)
    }
}
