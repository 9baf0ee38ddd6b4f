/*
 * Counts a booking's tally time down in one-second steps and renders each remaining value through
 * TallyFunUtils. On expiry, the card switches to an overtime title with the value in red. Control
 * then passes to the holder's count-up timer.
 */
package com.lanlatix.driver.adapter

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.util.TallyFunUtils

class TallyCountDownTimer(
    private val timeInterval: Long,
    private val holder: BookingListAdapterV2.NewBookingCardViewHolder,
    private val adapter: BookingListAdapterV2,
    private val bookingId: String
) : CountDownTimer(timeInterval, 1000) {

    override fun onFinish() {
        // Safe calls mean a card without these tally views simply skips the update.
        holder.tvBookingTallyTitle?.text = adapter.mContext.getString(R.string.txt_overtime)
        holder.tvBookingTallyValue?.setTextColor(
            ContextCompat.getColor(
                adapter.mContext,
                R.color.red_f04433
            )
        )
        // A millisInFuture of 0L starts the count-up from zero at the moment the countdown ends.
        holder.startTallyCountUpTimer(
            millisInFuture = 0L,
            bookingId = bookingId
        )
    }

    override fun onTick(millisUntilFinished: Long) {
        holder.tvBookingTallyValue?.text = TallyFunUtils.getTallyRemainingTimeStamp(millisUntilFinished)
    }
}
