/*
 * Counts down an assigned booking's remaining time on its card. Each tick rewrites the timer label
 * as whole seconds inside a localized template. When time runs out, it asks the adapter's booking
 * listener to remove the booking.
 */
package com.lanlatix.driver.adapter

import android.os.CountDownTimer
import com.lanlatix.driver.R
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.extensions.toSpanned

class AssignBookingTimer(
    private val timeExpires: Long,
    private val adapter: BookingListAdapterV2,
    private val holder: BookingListAdapterV2.NewBookingCardViewHolder,
    private val bookingModel: BookingModel,
    countDownInterval: Long
) : CountDownTimer(timeExpires, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 4999 ms left shows as 4 and the final second shows as 0.
        val sec = "${millisUntilFinished / 1000}"
        val formattedText = String.format(
            adapter.mContext.getString(R.string.txt_timer_with_countdown), sec
        )
        holder.tvAssignTimer.text = formattedText.toSpanned()
    }

    override fun onFinish() {
        adapter.onBookingItemListener.onRemoveBooking(bookingModel)
    }
}
