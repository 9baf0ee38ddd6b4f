/*
 * Drives the tally value label upward from the given starting time. Each tick is formatted the
 * same way as the countdown, and finishing does nothing.
 */
package com.lanlatix.driver.adapter

import com.lanlatix.driver.model.CountUpTimer
import com.lanlatix.driver.util.TallyFunUtils

class TallyCountUpTimer(
    private val timeInterval: Long,
    private val holder: BookingListAdapterV2.NewBookingCardViewHolder
) : CountUpTimer(timeInterval) {

    override fun onTickUp(millisUntilFinished: Long) {
        holder.tvBookingTallyValue?.text = TallyFunUtils.getTallyRemainingTimeStamp(millisUntilFinished)
    }

    override fun onFinish() {

    }
}
